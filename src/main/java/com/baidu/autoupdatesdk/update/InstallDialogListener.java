/*
 * Answers the install dialog for an UpdateManager. Acting installs the APK at the path given at
 * construction, closing reports completion to the manager's listener, and ignoring does nothing.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

class InstallDialogListener implements ConfirmDialoigActivity.DialogListener {
    final String apkPath;
    final Context context;
    final UpdateManager owner;

    InstallDialogListener(UpdateManager owner, Context context, String apkPath) {
        this.owner = owner;
        this.context = context;
        this.apkPath = apkPath;
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onIgnoreUpdate() {
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onAction() {
        ApkInstaller.installApk(this.context, this.apkPath);
    }

    @Override // com.baidu.autoupdatesdk.ConfirmDialoigActivity.DialogListener
    public void onClose() {
        // Reads the owner's listener field at close time, so that field must be set by then.
        this.owner.listener.onCheckComplete();
    }
}
