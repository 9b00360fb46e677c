/*
 * Answers the update dialog shown by PatchUpdateManager. Ignoring records the offered version
 * code, acting starts the patch download for that version, and closing reports completion to the
 * manager's listener.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

class PatchUpdateDialogListener implements ConfirmDialoigActivity.DialogListener {
    final Context context;
    final PatchUpdateManager owner;
    final AppUpdateInfo updateInfo;

    PatchUpdateDialogListener(PatchUpdateManager owner, Context context, AppUpdateInfo updateInfo) {
        this.owner = owner;
        this.context = context;
        this.updateInfo = updateInfo;
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onIgnoreUpdate() {
        UpdateStorage.ignoreVersion(this.context, this.updateInfo.getAppVersionCode());
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onAction() {
        // Makes the same call as PatchDownloadCallback.onRetry, so the dialog's action and a later
        // retry start the same download.
        this.owner.downloadPatch(this.context, this.updateInfo);
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onClose() {
        this.owner.listener.onCheckComplete();
    }
}
