/*
 * Takes a message from an earlier RongIMClient call and sends it through the client with the
 * stored push content and push data. A SendResultCallback reports the outcome, and errors from the
 * first step are ignored.
 */
package com.privolin.pplive.services;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

final class ResultSendCallback extends RongIMClient.ResultCallback<Message> {
    final String pushContent;
    final String pushData;

    ResultSendCallback(String pushContent, String pushData) {
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    @Override
    public void onSuccess(Message message) {
        RongIMClient.getInstance().sendMessage(message,
                pushContent,
                pushData,
                new SendResultCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {}

}
