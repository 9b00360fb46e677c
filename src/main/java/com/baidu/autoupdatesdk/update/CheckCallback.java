/*
 * Turns the result of an update check into the pair passed to UpdateChecker's CheckUpdateCallback.
 * The pair holds either server info for a newer full package or stored install info for a patch
 * that is already available, never both; often both are null.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppInstallInfo;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ResultCallback;

class CheckCallback implements ResultCallback {
    final Context context;
    final UpdateChecker owner;

    CheckCallback(UpdateChecker owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override // com.baidu.autoupdatesdk.ResultCallback
    public void onCallback(int statusCode, String errorMessage, Object data) {
        handleCheckResult(statusCode, errorMessage, (AppUpdateInfo) data);
    }

    /**
     * Only status 0 with non-null info counts as success; anything else reports (null, null).
     */
    public void handleCheckResult(int statusCode, String errorMessage, AppUpdateInfo info) {
        AppUpdateInfo newInfo = null;
        AppInstallInfo localUpdateInfo = null;
        if (statusCode == 0 && info != null) {
            newInfo = info;
            // Looks for a patch one version below the reported code, with -1 as the second
            // argument. For example, a reported code of 12 looks up 11.
            String patchPath = UpdateRequester.getInstance().getPatchPath(this.context, newInfo.getAppVersionCode() - 1, -1);
            if (TextUtils.isEmpty(patchPath)) {
                // With no patch, the info is kept only if its code is above the installed one.
                // Reported 12 against installed 12 reports null.
                if (newInfo.getAppVersionCode() <= UpdateUtils.getVersionCode(this.context)) {
                    newInfo = null;
                }
            } else if (PatchMergeTask.isRunning()) {
                newInfo = null;
            } else {
                newInfo = null;
                AppInstallInfo updateInfo = UpdateStorage.getLocalUpdateInfo(this.context);
                if (updateInfo != null) {
                    // Points the stored install info at the patched APK path derived from the
                    // patch path.
                    String installPath = ApkInstaller.getPatchedApkPath(this.context, patchPath);
                    updateInfo.setInstallPath(installPath);
                    localUpdateInfo = updateInfo;
                } else {
                    localUpdateInfo = updateInfo;
                }
            }
        } else {
            newInfo = null;
        }
        this.owner.checkListener.onCheckUpdateCallback(newInfo, localUpdateInfo);
    }
}
