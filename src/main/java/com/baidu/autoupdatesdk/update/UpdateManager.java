package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

import java.io.File;

/**
 * Update flow with UI: check, offer the new version, download the full apk with a progress
 * notification, then prompt to install. The listener hears onCheckComplete when a step ends it.
 */
public class UpdateManager {
    final UICheckUpdateCallback listener;
    private AppUpdateInfo updateInfo;

    public UpdateManager(UICheckUpdateCallback listener) {
        this.listener = listener;
    }

    /**
     * The ignored version is passed as the requested code, so it gets no dialog.
     */
    public void check(Context context) {
        Context appCtx = context.getApplicationContext();
        UpdateLauncher.checkUpdate(appCtx, new UpdateCheckCallback(this, appCtx, UpdateStorage.getIgnoredVersionCode(appCtx)));
    }

    static void showUpdateDialog(UpdateManager manager, Context context, AppUpdateInfo info) {
        manager.updateInfo = info;
        String msg = UpdateUtils.getAppName(context) + " 有新版本 " + info.getAppVersionName();
        ConfirmDialoigActivity.show(context, 1, msg, info.getAppChangeLog(), new ForceUpdateDialogListener(manager, context, info));
    }

    static void installDownloadedApk(UpdateManager manager, Context context, String apkPath) {
        manager.showInstallDialog(context, manager.updateInfo, apkPath);
    }

    void promptInstall(Context context, AppUpdateInfo info, String patchPath) {
        showInstallDialog(context, info, ApkInstaller.getPatchedApkPath(context, patchPath));
    }

    private void showInstallDialog(Context context, AppUpdateInfo info, String apkPath) {
        String msg = UpdateUtils.getAppName(context) + " " + info.getAppVersionName() + " 已下载，是否安装？";
        ConfirmDialoigActivity.show(context, 2, msg, info.getAppChangeLog(), new InstallDialogListener(this, context, apkPath));
    }

    void retryUpdate(Context context) {
        downloadUpdate(context);
    }

    /**
     * Without a usable network a retry prompt is shown instead.
     */
    void downloadUpdate(Context context) {
        if (!NetworkUtils.isNetworkUsable(context)) {
            ConfirmDialoigActivity.show(context, 3, "网络不可用，无法下载更新", null, new RetryDialogListener(this, context));
            return;
        }
        File apk = new File(UpdateUtils.getDownloadDir(context), this.updateInfo.getAppVersionCode() + ".apk");
        DownloadClient.download(this.updateInfo.getAppUrl(), apk, new ApkDownloadListener(this, context));
    }
}
