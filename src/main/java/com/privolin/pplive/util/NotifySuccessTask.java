/*
 * Posted to the UI thread by UploadCallback on success; calls the uploader's
 * DeprecatedUploadListener with the remote name first, then the source path.
 */
package com.privolin.pplive.util;

/*package*/ class NotifySuccessTask implements Runnable {

    final UploadCallback callback;

    /*package*/ NotifySuccessTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.owner.deprecatedListener.onUploadSuccess(this.callback.remoteName, this.callback.sourcePath);
    }
}
