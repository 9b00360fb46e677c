/*
 * Turns download callbacks for a full update package into progress notification updates. When the
 * download finishes as an ".apk", it starts a silent check and hands the path to UpdateManager to
 * install. Every callback reaches the notification through DownloadNotifier.getInstance on the
 * stored context.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import java.io.File;

class ApkDownloadListener implements DownloadClient.Callback {
    final Context context;
    final UpdateManager owner;

    ApkDownloadListener(UpdateManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override // com.baidu.autoupdatesdk.update.DownloadClient.Callback
    public void onDownloadFinished(String filePath) {
        File file = new File(filePath);
        // A missing file does nothing, so the notification stays as it is. An existing file
        // without the ".apk" suffix is deleted and the notification is cancelled.
        if (file.exists()) {
            if (filePath.endsWith(".apk")) {
                UpdateLauncher.checkUpdateSilently(this.context);
                UpdateManager.installDownloadedApk(this.owner, this.context, filePath);
                return;
            }
            file.delete();
            DownloadNotifier.getInstance(this.context).cancel();
        }
    }

    @Override // com.baidu.autoupdatesdk.update.DownloadClient.Callback
    public void onDownloadStart() {
        DownloadNotifier.getInstance(this.context).updateProgress(UpdateUtils.formatSize(Long.MAX_VALUE), 0);
    }

    @Override // com.baidu.autoupdatesdk.update.DownloadClient.Callback
    public void onDownloadProgress(int percent, long total, long bytesLast) {
        DownloadNotifier.getInstance(this.context).updateProgress(UpdateUtils.formatSize(bytesLast), percent);
    }

    @Override // com.baidu.autoupdatesdk.update.DownloadClient.Callback
    public void onDownloadError(Throwable e, String errorMsg) {
        DownloadNotifier.getInstance(this.context).cancel();
    }
}
