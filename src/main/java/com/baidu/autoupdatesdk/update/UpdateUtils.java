package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.autoupdatesdk.ConfirmDialoigActivity;

import java.io.File;
import java.util.Locale;

class UpdateUtils {
    /**
     * Version code of the installed app, 0 if the package cannot be found.
     */
    static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * True when the manifest declares ConfirmDialoigActivity, so it can be started.
     */
    static boolean isConfirmDialogSupported(Context context) {
        Intent intent = new Intent(context, ConfirmDialoigActivity.class);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.5KB".
     */
    static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB", "PB", "EB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Folder of downloaded updates: "<versionCode>.apk" for an installable apk and
     * "<baseVersionCode>-<versionCode>.xdt" for a patch from the installed version.
     */
    static File getDownloadDir(Context context) {
        File cache = context.getExternalCacheDir();
        File dir = new File(cache != null ? cache : context.getCacheDir(), "bdp_update");
        dir.mkdirs();
        return dir;
    }
}
