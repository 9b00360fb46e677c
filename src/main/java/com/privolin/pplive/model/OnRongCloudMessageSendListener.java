/*
 * Single-method callback that receives a Rong IM Message through send.
 */
package com.privolin.pplive.model;

import io.rong.imlib.model.Message;

public interface OnRongCloudMessageSendListener {
    void send(Message message);
}
