/*
 * Handles RongIM send callbacks for a camera photo image message by writing a debug line under
 * CustomInputProvider.TAG on success and on error; the attach and progress callbacks do nothing.
 */
package com.privolin.pplive.thirdparty.rongcloud;

import com.privolin.pplive.util.LogUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

class CameraPhotoSendCallback extends RongIMClient.SendImageMessageCallback {
    final CustomInputProvider.Listener listener;

    CameraPhotoSendCallback(CustomInputProvider.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode e) {
        // The error code e is not logged, only a fixed message.
        LogUtils.d(CustomInputProvider.TAG, "RongIM send camera photo error");
    }

    @Override
    public void onSuccess(Message message) {
        LogUtils.d(CustomInputProvider.TAG, "RongIM send camera photo success");
    }

    @Override
    public void onProgress(Message message, int i) {

    }
}
