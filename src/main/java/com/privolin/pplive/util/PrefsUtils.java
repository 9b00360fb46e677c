package com.privolin.pplive.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privolin.pplive.Application;

/**
 * SharedPreferences access. The forms without a file name use the file "app_prefs".
 */
public class PrefsUtils {
    private static final String DEFAULT_FILE = "app_prefs";

    private static SharedPreferences prefs(String file) {
        return Application.instance.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** The string under key in the given file, or "". */
    public static String get(String file, String key) {
        return prefs(file).getString(key, "");
    }

    public static void put(String file, String key, String value) {
        prefs(file).edit().putString(key, value).commit();
    }

    /** The long under key, or 0. */
    public static long getLong(String key) {
        return prefs(DEFAULT_FILE).getLong(key, 0);
    }

    public static void put(String key, long value) {
        prefs(DEFAULT_FILE).edit().putLong(key, value).commit();
    }
}
