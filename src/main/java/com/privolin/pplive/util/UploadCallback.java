/*
 * Receives upload events from the storage SDK and forwards each one to the UI thread, once for
 * each listener field set on the owning OssUploader. The fields are read as each event arrives, so
 * clearing one with removeListener stops later events from being posted for that style.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.privolin.pplive.Application;

/*package*/ class UploadCallback extends SaveCallback {

    final OssUploader owner;
    final String remoteName;
    final String sourcePath;

    /*package*/ UploadCallback(OssUploader owner, String remoteName, String sourcePath) {
        this.owner = owner;
        this.remoteName = remoteName;
        this.sourcePath = sourcePath;
    }

    @Override
    public void onSuccess(String s) {
        // A deprecated listener gets NotifySuccessTask and an UploadListener gets
        // NotifyDeprecatedSuccessTask; each task sets its own argument order.
        if (null != this.owner.deprecatedListener) {
            Application.sharedInstance().runOnUiThread(new NotifySuccessTask(this));
        }
        if (null != this.owner.uploadListener) {
            Application.sharedInstance().runOnUiThread(new NotifyDeprecatedSuccessTask(this));
        }
    }

    @Override
    public void onProgress(String s, int i, int i2) {
        // Progress and failure follow the same pattern, with i and i2 passed unchanged to the
        // progress runnables.
        if (null != this.owner.deprecatedListener) {
            Application.sharedInstance().runOnUiThread(new UploadProgressRunnable(this, i, i2));
        }
        if (null != this.owner.uploadListener) {
            Application.sharedInstance().runOnUiThread(new UploadProgressWithKeyRunnable(this, i, i2));
        }
    }

    @Override
    public void onFailure(String s, OSSException e) {
        if (null != this.owner.deprecatedListener) {
            Application.sharedInstance().runOnUiThread(new UploadFailureRunnable(this, e));
        }
        if (null != this.owner.uploadListener) {
            Application.sharedInstance().runOnUiThread(new UploadFailureWithKeyRunnable(this, e));
        }
    }
}
