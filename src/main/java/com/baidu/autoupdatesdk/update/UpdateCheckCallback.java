/*
 * Routes an update check result for UpdateManager. With a patch path it prompts to install that
 * patch. Without one it either shows the update dialog for a newer version or ends the check. A
 * failed status or null info reports completion.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ResultCallback;

class UpdateCheckCallback implements ResultCallback {
    final Context context;
    final UpdateManager owner;
    final int requestVersionCode;

    UpdateCheckCallback(UpdateManager owner, Context context, int requestVersionCode) {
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
            // For example, new code 8 with request 7 calls getPatchPath(context, 7, 7).
            String patchPath = UpdateRequester.getInstance().getPatchPath(this.context, updateInfo.getAppVersionCode() - 1, this.requestVersionCode);
            if (TextUtils.isEmpty(patchPath)) {
                // Ends the check when the new code is not above the installed one or equals
                // requestVersionCode. For example, new 8, installed 6 and request 7 shows the
                // dialog.
                if (updateInfo.getAppVersionCode() <= UpdateUtils.getVersionCode(this.context) || updateInfo.getAppVersionCode() == this.requestVersionCode) {
                    this.owner.listener.onCheckComplete();
                    return;
                } else {
                    UpdateManager.showUpdateDialog(this.owner, this.context, updateInfo);
                    return;
                }
            }
            this.owner.promptInstall(this.context, updateInfo, patchPath);
            return;
        }
        this.owner.listener.onCheckComplete();
    }
}
