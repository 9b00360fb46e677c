/*
 * The byte counts are fixed when the runnable is built, so the listener sees the counts of that
 * moment.
 */
package com.privolin.pplive.util;

/**
 * Like UploadProgressRunnable, but the uploadListener also receives sourcePath along with remoteName.
 */
class UploadProgressWithKeyRunnable implements Runnable {
    final UploadCallback owner;
    final int currentBytes;
    final int totalBytes;

    UploadProgressWithKeyRunnable(UploadCallback owner, int currentBytes, int totalBytes) {
        this.owner = owner;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        // Arguments go as sourcePath, remoteName, current bytes, then total bytes.
        this.owner.owner.uploadListener.onUploadProgress(this.owner.sourcePath, this.owner.remoteName, currentBytes, totalBytes);
    }
}
