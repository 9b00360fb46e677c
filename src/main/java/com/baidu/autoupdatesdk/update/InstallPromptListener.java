/*
 * Answers the install prompt raised by UpdateInstaller.promptInstall. Acting installs the APK at
 * the stored path, while ignoring and closing do nothing. Unlike the dialog listeners for
 * UpdateManager and PatchUpdateManager, it sends no completion callback.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

class InstallPromptListener implements ConfirmDialoigActivity.DialogListener {
    final String apkPath;
    final Context context;
    final UpdateInstaller owner;

    InstallPromptListener(UpdateInstaller owner, Context context, String apkPath) {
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
    }
}
