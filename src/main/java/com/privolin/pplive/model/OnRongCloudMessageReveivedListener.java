/*
 * Single callback taking a Rong IM Message and an int passed alongside it.
 */
package com.privolin.pplive.model;

import io.rong.imlib.model.Message;

/**
 * Descr : 收到融云消息的监听器
 */

public interface OnRongCloudMessageReveivedListener {
    void onReceived(Message message, int i);
}
