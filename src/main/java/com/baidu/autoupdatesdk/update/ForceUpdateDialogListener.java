/*
 * Answers the update dialog for a full package. Ignoring stores the offered version code as
 * ignored, acting starts the download through UpdateManager, and closing reports completion to the
 * manager's listener.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

class ForceUpdateDialogListener implements ConfirmDialoigActivity.DialogListener {
    final Context context;
    final UpdateManager owner;
    final AppUpdateInfo updateInfo;

    ForceUpdateDialogListener(UpdateManager owner, Context context, AppUpdateInfo updateInfo) {
        this.owner = owner;
        this.context = context;
        this.updateInfo = updateInfo;
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onIgnoreUpdate() {
        // The code comes from the info captured when the dialog was built, not from a fresh check.
        UpdateStorage.ignoreVersion(this.context, this.updateInfo.getAppVersionCode());
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onAction() {
        this.owner.downloadUpdate(this.context);
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onClose() {
        this.owner.listener.onCheckComplete();
    }
}
