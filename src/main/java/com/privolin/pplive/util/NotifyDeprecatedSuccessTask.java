/*
 * Posted to the UI thread by UploadCallback on success; calls the uploader's UploadListener with
 * the source path first, then the remote name.
 */
package com.privolin.pplive.util;

/*package*/ class NotifyDeprecatedSuccessTask implements Runnable {

    final UploadCallback callback;

    /*package*/ NotifyDeprecatedSuccessTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.owner.uploadListener.onUploadSuccess(this.callback.sourcePath, this.callback.remoteName);
    }
}
