/*
 * Decides what PatchUpdateManager does after an update check. It prompts to install when a patch
 * path is found, shows the update dialog for a newer version without a patch, or reports
 * completion. A failed status or null info also reports completion.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ResultCallback;

class PatchCheckCallback implements ResultCallback {
    final Context context;
    final PatchUpdateManager owner;
    final int requestVersionCode;

    PatchCheckCallback(PatchUpdateManager owner, Context context, int requestVersionCode) {
        this.owner = owner;
        this.context = context;
        this.requestVersionCode = requestVersionCode;
    }

    @Override // com.baidu.autoupdatesdk.ResultCallback
    public void onCallback(int statusCode, String errorMsg, Object updateInfo) {
        handleUpdateResult(statusCode, errorMsg, (AppUpdateInfo) updateInfo);
    }

    public void handleUpdateResult(int statusCode, String errorMsg, AppUpdateInfo updateInfo) {
        if (statusCode == 0 && updateInfo != null) {
            UpdateLog.log("BDAutoUpdateSDK", "newVersionCode: " + updateInfo.getAppVersionCode());
            // Looks for a patch one below the new code, keyed also by requestVersionCode. For
            // example, new code 20 with request 18 looks up (19, 18).
            String patchPath = UpdateRequester.getInstance().getPatchPath(this.context, updateInfo.getAppVersionCode() - 1, this.requestVersionCode);
            if (TextUtils.isEmpty(patchPath)) {
                // With no patch, the dialog appears only for a code above the installed one that
                // also differs from requestVersionCode. For example, new 20, installed 19 and
                // request 20 ends the check.
                if (updateInfo.getAppVersionCode() <= UpdateUtils.getVersionCode(this.context) || updateInfo.getAppVersionCode() == this.requestVersionCode) {
                    this.owner.listener.onCheckComplete();
                    return;
                } else {
                    PatchUpdateManager.showPatchUpdateDialog(this.owner, this.context, updateInfo);
                    return;
                }
            }
            this.owner.promptPatchInstall(this.context, updateInfo, patchPath);
            return;
        }
        this.owner.listener.onCheckComplete();
    }
}
