/*
 * Carries one progress update from OssUploadCallback to the UI thread: object key, bytes sent so
 * far and total size. It forwards the update to the uploader's listener when one is set.
 */
package com.privolin.pplive.util;

class OssProgressRunnable implements Runnable {
    OssProgressRunnable(OssUploadCallback h, String str, int i1, int i2) {
        callbackHolder = h;
        objectKey = str;
        currentBytes = i1;
        totalBytes = i2;
    }

    final OssUploadCallback callbackHolder;
    final String objectKey;
    final int currentBytes;
    final int totalBytes;

    @Override
    public void run() {
        if (callbackHolder.uploadHolder.listener != null) {
            callbackHolder.uploadHolder.listener.onProgress(objectKey, currentBytes, totalBytes);
        }
    }
}
