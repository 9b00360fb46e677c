/*
 * Handles a background download started by UpdateInstaller that shows no UI. Progress, cancel and
 * error are ignored; only a finished file is acted on. A finished ".apk" triggers a silent check.
 * A finished ".xdt" is merged with the installed APK of the package named in the update info,
 * using a PatchMergeTask. Any other existing file is deleted.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.autoupdatesdk.AppUpdateInfo;

import java.io.File;

class SilentDownloadListener implements UpdateRequester.RequestListener {
    final Context context;
    final UpdateInstaller owner;
    final AppUpdateInfo updateInfo;

    SilentDownloadListener(UpdateInstaller owner, Context context, AppUpdateInfo updateInfo) {
        this.owner = owner;
        this.context = context;
        this.updateInfo = updateInfo;
    }

    @Override // com.baidu.autoupdatesdk.update.UpdateRequester.RequestListener
    public void onDownloadStart() {
    }

    @Override // com.baidu.autoupdatesdk.update.UpdateRequester.RequestListener
    public void onDownloadProgress(int percent, long total, long bytesLast) {
    }

    @Override // com.baidu.autoupdatesdk.update.UpdateRequester.RequestListener
    public void onDownloadCancel() {
    }

    @Override // com.baidu.autoupdatesdk.update.UpdateRequester.RequestListener
    public void onDownloadError(Throwable e, String errorMsg) {
    }

    @Override // com.baidu.autoupdatesdk.update.UpdateRequester.RequestListener
    public void onDownloadFinished(String filePath) {
        File file = new File(filePath);
        // A missing file is dropped without any callback or cleanup.
        if (file.exists()) {
            if (filePath.endsWith(".apk")) {
                UpdateLauncher.checkUpdateSilently(this.context);
                return;
            }
            if (filePath.endsWith(".xdt")) {
                try {
                    // The merge base is the sourceDir of the package named in the update info. If
                    // that package is not installed, the exception is printed and no merge starts.
                    String origPath = this.context.getPackageManager().getPackageInfo(this.updateInfo.getAppPackage(), 0).applicationInfo.sourceDir;
                    PatchMergeTask mergeTask = new PatchMergeTask(this.context, origPath, filePath, this.updateInfo, new SilentPatchMergeListener(this));
                    // From API 11 the task runs on AsyncTask's thread pool executor; older
                    // versions fall back to execute().
                    if (Build.VERSION.SDK_INT >= 11) {
                        mergeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    } else {
                        mergeTask.execute(new Void[0]);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                file.delete();
            }
        }
    }
}
