package com.privolin.pplive.services;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

final class ResultSendCallback extends RongIMClient.ResultCallback<Message> {
    final String targetId;
    final String pushData;

    ResultSendCallback(String targetId, String pushData) {
        this.targetId = targetId;
        this.pushData = pushData;
    }

    @Override
    public void onSuccess(Message message) {
        RongIMClient.getInstance().sendMessage(message,
                targetId,
                pushData,
                new SendResultCallback(this));
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {}

}
