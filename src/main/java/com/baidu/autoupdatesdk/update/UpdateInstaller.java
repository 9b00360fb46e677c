/*
 * Handles installing updates. installIgnoredVersion either re-checks the server with an
 * IgnoreCheckCallback or offers a stored patch for the ignored version, depending on whether auto
 * download is allowed. installSilently starts a download with no UI, handled by
 * SilentDownloadListener. promptInstall asks the user to install the package at a given path,
 * through ConfirmDialoigActivity when supported or a DialogHelper confirm dialog otherwise.
 */
package com.baidu.autoupdatesdk.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppInstallInfo;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

public class UpdateInstaller {
    public void installIgnoredVersion(Context context) {
        Context appCtx = context.getApplicationContext();
        int ignoredVersionCode = UpdateStorage.getIgnoredVersionCode(context);
        UpdateLog.log("BDAutoUpdateSDK", "ignoreVersionCode: " + ignoredVersionCode);
        if (NetworkUtils.isAutoDownloadAllowed(appCtx)) {
            UpdateLauncher.checkUpdate(appCtx, new IgnoreCheckCallback(this, ignoredVersionCode, appCtx));
            return;
        }
        // Without auto download, only a stored patch for the ignored code is offered; an empty
        // path shows nothing.
        String patchPath = UpdateRequester.getInstance().getPatchPath(context, ignoredVersionCode);
        if (!TextUtils.isEmpty(patchPath)) {
            promptInstall(appCtx, null, patchPath);
        }
    }

    final void installSilently(Context context, AppUpdateInfo updateInfo) {
        downloadSilently(context, updateInfo);
    }

    @SuppressLint({"NewApi"})
    private void downloadSilently(Context context, AppUpdateInfo updateInfo) {
        UpdateRequester.getInstance().request(context, UpdateRequester.RequestMode.silence, updateInfo, new SilentDownloadListener(this, context, updateInfo));
    }

    final void promptInstall(Context context, AppUpdateInfo info, String path) {
        // No prompt is shown while a patch merge is running.
        if (PatchMergeTask.isRunning()) {
            return;
        }
        if (UpdateUtils.isConfirmDialogSupported(context)) {
            String msg;
            // The message and change log come from the passed info, otherwise from stored local
            // install info. With neither, both msg and description stay null.
            String description = null;
            if (info != null) {
                msg = "" + context.getString(ResourceUtils.getStringId(context, "bdp_update_install_main_tip"), UpdateUtils.getAppName(context), info.getAppVersionName());
                description = info.getAppChangeLog();
            } else {
                AppInstallInfo localUpdateInfo = UpdateStorage.getLocalUpdateInfo(context);
                if (localUpdateInfo != null) {
                    msg = "" + context.getString(ResourceUtils.getStringId(context, "bdp_update_install_main_tip"), UpdateUtils.getAppName(context), localUpdateInfo.getAppVersionName());
                    description = localUpdateInfo.getAppChangeLog();
                } else {
                    msg = null;
                }
            }
            // A non-empty change log gets the minor tip and an HTML line break in front, giving
            // tip + "<br>" + log.
            if (!TextUtils.isEmpty(description)) {
                String minorTip = context.getString(ResourceUtils.getStringId(context, "bdp_update_minor_tip")) + "<br>";
                description = minorTip + description;
            }
            // InstallPromptListener installs the given path on action and does nothing on close.
            ConfirmDialoigActivity.show(context, 2, msg, description, new InstallPromptListener(this, context, path));
            return;
        }
        AppInstallInfo localInfo = info != null ? null : UpdateStorage.getLocalUpdateInfo(context);
        // The app name falls back in order: the info's short name, then the stored short name,
        // then the app name from UpdateUtils.
        String appName = info != null ? info.getAppSname() : (localInfo != null ? localInfo.getAppSName() : UpdateUtils.getAppName(context));
        DialogHelper.getInstance(context).showConfirmDialog(appName, new DialogInstallCallback(this, context, path));
    }
}
