/*
 * Turns download results from UpdateRequester into calls on the owning UpdateChecker's
 * downloadListener. A finished .xdt patch is handed to PatchMergeTask with a PatchMergeListener
 * instead of being reported at once. Any other finished file first triggers a silent check, which
 * records the latest version as local update info, and is then reported complete. Cancel and error
 * both become onFail.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.autoupdatesdk.AppUpdateInfo;

/**
 * Reports a download started by UpdateChecker.startDownload to its listener; a patch is merged
 * first.
 */
class DownloadRequestCallback implements UpdateRequester.RequestListener {
    final Context context;
    final UpdateChecker owner;
    final AppUpdateInfo info;

    DownloadRequestCallback(UpdateChecker owner, Context context, AppUpdateInfo info) {
        this.owner = owner;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(int percent, long total, long bytesLast) {
    }

    @Override
    public void onDownloadCancel() {
        // A cancel has no throwable of its own, so one is made carrying the same message.
        this.owner.downloadListener.onFail(new RuntimeException("download cancelled."), "download cancelled.");
    }

    @Override
    public void onDownloadError(Throwable e, String errorMsg) {
        this.owner.downloadListener.onFail(e, errorMsg);
    }

    @Override
    public void onDownloadFinished(String filePath) {
        if (filePath.endsWith(".xdt")) {
            String origApk = this.context.getApplicationInfo().sourceDir;
            new PatchMergeTask(this.context, origApk, filePath, this.info, new PatchMergeListener(this))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return;
        }
        UpdateLauncher.checkUpdateSilently(this.context);
        this.owner.downloadListener.onDownloadComplete(filePath);
    }
}
