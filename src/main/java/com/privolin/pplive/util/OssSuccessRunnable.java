/*
 * On the UI thread, reports a finished upload to the uploader's listener using the file name and
 * path stored on FileUploader.
 */
package com.privolin.pplive.util;

class OssSuccessRunnable implements Runnable {
    final OssUploadCallback callbackHolder;

    OssSuccessRunnable(OssUploadCallback c) {
        callbackHolder = c;
    }

    @Override
    public void run() {
        if (callbackHolder.uploadHolder.listener != null) {
            callbackHolder.uploadHolder.listener.onSuccess(callbackHolder.uploadHolder.fileName, callbackHolder.uploadHolder.filePath);
        }
    }
}
