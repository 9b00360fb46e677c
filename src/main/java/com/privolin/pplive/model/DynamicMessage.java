/*
 * Serializable message carrying an int id, a long time value and a DynamicData payload, each
 * replaced through its setter.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 动态消息(点赞、评论、回复)
 */
public class DynamicMessage implements Serializable {

    private int msgID;
    private long time;
    /**
     * Null until setData is called, so callers should check before use.
     */
    private DynamicData data;

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DynamicData getData() {
        return data;
    }

    public void setData(DynamicData data) {
        this.data = data;
    }
}
