/*
 * Serializable entry of a title, a note and a long time value, each replaced through its setter.
 */
package com.privolin.pplive.model;

import java.io.Serializable;

/**
 * 订单状态变更记录
 */
public class OrderStatusLog implements Serializable {

    private String title;
    private String note;
    /**
     * Stays 0 until set; this class fixes no unit for it.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
