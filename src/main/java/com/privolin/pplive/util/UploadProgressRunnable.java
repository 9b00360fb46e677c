/*
 * Holds one progress update so that run can later hand remoteName, currentBytes and totalBytes to
 * the deprecatedListener of the owning callback's owner.
 */
package com.privolin.pplive.util;

class UploadProgressRunnable implements Runnable {
    final UploadCallback owner;
    final int currentBytes;
    final int totalBytes;

    UploadProgressRunnable(UploadCallback owner, int currentBytes, int totalBytes) {
        this.owner = owner;
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        this.owner.owner.deprecatedListener.onUploadProgress(this.owner.remoteName, currentBytes, totalBytes);
    }
}
