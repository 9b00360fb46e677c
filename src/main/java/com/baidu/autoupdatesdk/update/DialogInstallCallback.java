package com.baidu.autoupdatesdk.update;

import android.content.Context;

/**
 * Install prompt of UpdateInstaller in the plain dialog: OK installs the apk at apkPath.
 */
class DialogInstallCallback implements DialogHelper.DialogCallback {
    final UpdateInstaller owner;
    final Context context;
    final String apkPath;

    DialogInstallCallback(UpdateInstaller owner, Context context, String apkPath) {
        this.owner = owner;
        this.context = context;
        this.apkPath = apkPath;
    }

    @Override
    public void onRetry() {
        ApkInstaller.installApk(this.context, this.apkPath);
    }
}
