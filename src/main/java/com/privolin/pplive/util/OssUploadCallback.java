/*
 * Receives upload events from the OSS SDK and moves each one onto the UI thread through the owning
 * FileUploader's activity. Success, progress and failure each get their own runnable. Events are
 * dropped when the activity is null or finishing, so no listener callback runs for a closed
 * screen.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

class OssUploadCallback extends SaveCallback {
    final FileUploader uploadHolder;
    OssUploadCallback(FileUploader u){
        uploadHolder = u;
    }

    @Override
    public void onSuccess(String objectKey) {
        // The objectKey passed on success is not forwarded; OssSuccessRunnable reports the
        // uploader's own file name and path instead.
        if (uploadHolder.activity != null && !uploadHolder.activity.isFinishing()) {
            uploadHolder.activity.runOnUiThread(new OssSuccessRunnable(this));
        }
    }
    @Override
    public void onProgress(String objectKey, int byteCount, int totalSize) {
        if (uploadHolder.activity != null && !uploadHolder.activity.isFinishing()) {
            uploadHolder.activity.runOnUiThread(new OssProgressRunnable(this, objectKey, byteCount, totalSize));
        }
    }
    @Override
    public void onFailure(String objectKey, OSSException ossException) {
        if (uploadHolder.activity != null && !uploadHolder.activity.isFinishing()) {
            uploadHolder.activity.runOnUiThread(new OssFailureRunnable(this, objectKey, ossException));
        }
    }
}
