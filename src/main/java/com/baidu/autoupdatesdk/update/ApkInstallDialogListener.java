/*
 * Answers a confirm dialog for a package that is already available. Acting installs the APK at the
 * path fixed at construction, and closing reports completion to the PatchUpdateManager's listener.
 * Ignoring is a no-op, so no version is recorded as ignored.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

class ApkInstallDialogListener implements ConfirmDialoigActivity.DialogListener {
    final String apkPath;
    final Context context;
    final PatchUpdateManager owner;

    ApkInstallDialogListener(PatchUpdateManager owner, Context context, String apkPath) {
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
        this.owner.listener.onCheckComplete();
    }
}
