/*
 * Reads the "ppsj_update_mode" online parameter through MobclickAgent and decides whether an
 * update is forced. A value containing "@" is a version range "start@end", one containing "#" is a
 * list of version codes, and a plain number is the latest version. getUpdateMode reports which of
 * these forms is present.
 */
package com.privolin.pplive.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public class UpdateModeUtils {
    public static boolean isForceUpdate(Context context) {
        String mode = MobclickAgent.getConfigParams(context, "ppsj_update_mode");
        // Only checks for a range or list marker; the app's version is not consulted.
        return !TextUtils.isEmpty(mode) && (mode.contains("@") || mode.contains("#"));
    }

    public static boolean isForceUpdate(Context context, int versionCode) {
        String mode = MobclickAgent.getConfigParams(context, "ppsj_update_mode");
        if (TextUtils.isEmpty(mode)) {
            return false;
        } else if (mode.contains("@")) {
            // For example, "10@20" gives bounds 10 and 20, so versionCode 15 forces an update and
            // 21 does not. Parts after the second are ignored; a missing or non-numeric bound
            // throws IllegalArgumentException.
            String[] array = mode.split("@");
            if (array.length < 2) {
                throw new IllegalArgumentException("指定范围更新参数配置错误 <-> " + mode);
            } else {
                int start, end;
                try {
                    start = Integer.parseInt(array[0]);
                    end = Integer.parseInt(array[1]);
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("指定范围更新参数配置错误 <-> " + mode);
                }
                return versionCode >= start && versionCode <= end;
            }
        }

        if (mode.contains("#")) {
            // Plain substring test on the whole value; for example, "#12#15" with versionCode 15
            // returns true.
            return mode.contains("" + versionCode);
        } else {
            int lastVersion;
            try {
                // A plain number is the newest version: "30" forces versionCode 29 but not 30. A
                // non-numeric value throws IllegalArgumentException.
                lastVersion = Integer.parseInt(mode);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("更新参数配置错误 <-> " + mode);
            }
            if (lastVersion <= versionCode) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns -1 when the value is empty, 1 for a range, and 2 for anything else, including lists
     * and plain numbers.
     */
    public static int getUpdateMode(Context context) {
        String mode = MobclickAgent.getConfigParams(context, "ppsj_update_mode");
        if (TextUtils.isEmpty(mode)) {
            return -1;
        } else if (mode.contains("@")) {
            return 1;
        } else {
            return 2;
        }
    }
}
