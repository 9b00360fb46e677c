/*
 * Receives the outcome of the send that ResultSendCallback starts, keeps a reference to that
 * callback, and does nothing on success or error.
 */
package com.privolin.pplive.services;

import io.rong.imlib.RongIMClient;

class SendResultCallback extends RongIMClient.SendMessageCallback {
    final ResultSendCallback owner;

    SendResultCallback(ResultSendCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Integer integer) {

    }

    @Override
    public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

    }
}
