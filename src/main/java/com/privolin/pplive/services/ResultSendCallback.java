package com.privolin.pplive.services;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

final class ResultSendCallback extends RongIMClient.ResultCallback<Message> {
    final String targetId;

    ResultSendCallback(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void onSuccess(Message message) {
        RongIMClient.getInstance().sendMessage(message,
                targetId,
                targetId,
                new SendResultCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {}

}
