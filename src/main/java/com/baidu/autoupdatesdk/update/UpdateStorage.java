/*
 * Keeps the ignored version code and the last recorded update info in a private SharedPreferences
 * file, read and written through static helpers.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.autoupdatesdk.AppInstallInfo;
import com.baidu.autoupdatesdk.AppUpdateInfo;

class UpdateStorage {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bdp_update", Context.MODE_PRIVATE);
    }

    /**
     * -1 when no version was ignored.
     */
    static int getIgnoredVersionCode(Context context) {
        return prefs(context).getInt("ignored_version_code", -1);
    }

    static void ignoreVersion(Context context, int versionCode) {
        // Only one ignored version is kept, and a later call replaces it; apply writes to disk in
        // the background.
        prefs(context).edit().putInt("ignored_version_code", versionCode).apply();
    }

    /**
     * The version last recorded by saveLocalUpdateInfo, or null.
     */
    static AppInstallInfo getLocalUpdateInfo(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only the version name decides whether info exists. Because putString with null removes a
        // key, info saved with a null version name reads back as null.
        if (!prefs.contains("local_version_name")) {
            return null;
        }
        return new AppInstallInfo(prefs.getString("local_version_name", null), prefs.getString("local_change_log", null),
                prefs.getString("local_sname", null));
    }

    static void saveLocalUpdateInfo(Context context, AppUpdateInfo info) {
        prefs(context).edit().putString("local_version_name", info.getAppVersionName())
                .putString("local_change_log", info.getAppChangeLog())
                .putString("local_sname", info.getAppSname()).apply();
    }
}
