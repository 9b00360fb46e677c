/*
 * Drives the patch-based update with UI through dialogs. showPatchUpdateDialog offers the version,
 * downloadPatch records the context and info and starts a download, and the RequestListener
 * callbacks react to its outcome. A finished .xdt is merged by PatchMergeTask and then offered for
 * install; any other finished file is offered directly. Download and merge failures share one
 * retry prompt. downloadPatch must run before the callbacks, since they read the fields it sets.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

/**
 * Update flow with UI through a patch: offer the version, download and merge its patch, then
 * prompt to install the merged apk. A failed download or merge offers a retry.
 */
class PatchUpdateManager implements UpdateRequester.RequestListener {
    /**
     * Hears onCheckComplete when a download is cancelled.
     */
    UICheckUpdateCallback listener;
    private Context context;
    private AppUpdateInfo updateInfo;

    static void showPatchUpdateDialog(PatchUpdateManager manager, Context context, AppUpdateInfo info) {
        String msg = UpdateUtils.getAppName(context) + " 有新版本 " + info.getAppVersionName();
        ConfirmDialoigActivity.show(context, 1, msg, info.getAppChangeLog(), new PatchUpdateDialogListener(manager, context, info));
    }

    void promptPatchInstall(Context context, AppUpdateInfo info, String patchPath) {
        String msg = UpdateUtils.getAppName(context) + " " + info.getAppVersionName() + " 已下载，是否安装？";
        // For a patch this maps to the merged apk beside it; a path already ending in .apk stays
        // as it is.
        String apkPath = ApkInstaller.getPatchedApkPath(context, patchPath);
        ConfirmDialoigActivity.show(context, 2, msg, info.getAppChangeLog(), new ApkInstallDialogListener(this, context, apkPath));
    }

    void downloadPatch(Context context, AppUpdateInfo info) {
        this.context = context;
        this.updateInfo = info;
        // nouiupdate mode is not subject to the Wi-Fi-only cancel in UpdateRequester.request.
        UpdateRequester.getInstance().request(context, UpdateRequester.RequestMode.nouiupdate, info, this);
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(int percent, long total, long bytesLast) {
    }

    @Override
    public void onDownloadCancel() {
        this.listener.onCheckComplete();
    }

    @Override
    public void onDownloadError(Throwable e, String errorMsg) {
        // DialogHelper shows this only with an Activity context and otherwise just logs it. OK
        // hands the retry to PatchDownloadCallback with the stored context and info.
        DialogHelper.getInstance(this.context).showConfirmDialog("更新下载失败，是否重试？", new PatchDownloadCallback(this, this.context, this.updateInfo));
    }

    @Override
    public void onDownloadFinished(String filePath) {
        if (!filePath.endsWith(".xdt")) {
            promptPatchInstall(this.context, this.updateInfo, filePath);
            return;
        }
        String origApk = this.context.getApplicationInfo().sourceDir;
        new PatchMergeTask(this.context, origApk, filePath, this.updateInfo, new PatchMergeTask.MergeResultCallback() {
            @Override
            public void onMergeResult(boolean isSuccess, String patchPath) {
                if (isSuccess) {
                    promptPatchInstall(context, updateInfo, patchPath);
                } else {
                    // A failed merge reuses the download-failure retry prompt; the null throwable
                    // is not used there.
                    onDownloadError(null, "merge patch failed.");
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
