package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ResultCallback;

/**
 * While the ignored version is still the one on offer and newer than the installed one, it is
 * prompted for install when already downloaded, else downloaded silently.
 */
class IgnoreCheckCallback implements ResultCallback<AppUpdateInfo> {
    final UpdateInstaller owner;
    final int ignoredVersionCode;
    final Context context;

    IgnoreCheckCallback(UpdateInstaller owner, int ignoredVersionCode, Context context) {
        this.owner = owner;
        this.ignoredVersionCode = ignoredVersionCode;
        this.context = context;
    }

    @Override
    public void onCallback(int statusCode, String msg, AppUpdateInfo info) {
        if (statusCode != 0 || info == null || info.getAppVersionCode() != this.ignoredVersionCode
                || info.getAppVersionCode() <= UpdateUtils.getVersionCode(this.context)) {
            return;
        }
        String apkPath = UpdateRequester.getInstance().getPatchPath(this.context, this.ignoredVersionCode);
        if (apkPath != null) {
            this.owner.promptInstall(this.context, info, apkPath);
        } else {
            this.owner.installSilently(this.context, info);
        }
    }
}
