// Stand-in for the Baidu auto-update SDK: no update server; "the latest version" is whatever setLatestVersion gave (none by default).
package com.baidu.autoupdatesdk;

import android.content.Context;

import com.baidu.autoupdatesdk.update.UpdateManager;

public class BDAutoUpdateSDK {
    private static volatile AppUpdateInfo latestVersion;

    /** Sets the version every check reports; null (the default) means no update is available. */
    public static void setLatestVersion(AppUpdateInfo info) {
        latestVersion = info;
    }

    public static AppUpdateInfo getLatestVersion() {
        return latestVersion;
    }

    /** Checks for a newer version, offers it in a dialog if there is one, and calls onCheckComplete at the end. */
    public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
        new UpdateManager(callback).check(context);
    }
}
