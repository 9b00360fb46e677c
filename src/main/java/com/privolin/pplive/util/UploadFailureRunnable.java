/*
 * Defers the report of a failed upload: run passes the owning UploadCallback's remoteName and the
 * OSS error to its owner's deprecatedListener.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.model.OSSException;

class UploadFailureRunnable implements Runnable {
    final UploadCallback owner;
    final OSSException error;

    UploadFailureRunnable(UploadCallback owner, OSSException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        this.owner.owner.deprecatedListener.onUploadFailure(this.owner.remoteName, error);
    }
}
