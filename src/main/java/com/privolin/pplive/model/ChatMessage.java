/*
 * Immutable message record: all four fields are set once in the constructor and exposed only
 * through getters.
 */
package com.privolin.pplive.model;

/**
 * 客服消息
 */
public class ChatMessage {

    private int msgType;
    private String msgContent;
    /**
     * Kept as text, not parsed or validated.
     */
    private String createTime;
    /**
     * Caller-supplied flag; there is no setter, so it cannot change after construction.
     */
    private boolean received;

    public ChatMessage(int msgType, String msgContent, String createTime, boolean received) {
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.createTime = createTime;
        this.received = received;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isReceived() {
        return received;
    }
}
