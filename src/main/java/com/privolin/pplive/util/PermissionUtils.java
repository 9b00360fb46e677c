package com.privolin.pplive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Checks runtime permissions with ContextCompat and opens the system settings page of this app so
 * the user can grant them there.
 */
public class PermissionUtils {
    /**
     * 是否获得某个权限
     */
    public static boolean isGranted(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否获得权限数组
     */
    public static boolean isGranted(Context context, String[] permissions){
        // A null or empty array counts as not granted. Otherwise the check stops at the first
        // permission that is denied.
        if(permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i ++) {
                if(!isGranted(context, permissions[i])) return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the app's page of the system settings, where the user can grant the permissions.
     */
    public static void requestSettingPermissions(Activity activity) {
        // The package URI with this app's own package name picks which app's details page the
        // settings screen opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
