package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 * Failure report for the uploadListener, which also receives sourcePath along with remoteName.
 */
class UploadFailureWithKeyRunnable implements Runnable {
    final UploadCallback owner;
    final OSSException error;

    UploadFailureWithKeyRunnable(UploadCallback owner, OSSException error) {
        this.owner = owner;
        this.error = error;
    }
    @Override
    public void run() {
        this.owner.owner.uploadListener.onUploadFailure(this.owner.sourcePath, this.owner.remoteName, error);
    }
}
