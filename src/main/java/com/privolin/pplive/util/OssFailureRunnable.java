/*
 * Posted to the UI thread by OssUploadCallback. It reports a failed upload, with its object key
 * and exception, to the uploader's listener if one is set.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.model.OSSException;

class OssFailureRunnable implements Runnable {
    final OssUploadCallback callbackHolder;
    final String objectKey;
    final OSSException exception;

    OssFailureRunnable(OssUploadCallback h, String s, OSSException e) {
        callbackHolder = h;
        objectKey = s;
        exception = e;
    }

    @Override
    public void run() {
        // The listener is checked when this runs, not when it was posted, so clearing it in
        // between suppresses the report.
        if (callbackHolder.uploadHolder.listener != null) {
            callbackHolder.uploadHolder.listener.onFailure(objectKey, exception);
        }
    }
}
