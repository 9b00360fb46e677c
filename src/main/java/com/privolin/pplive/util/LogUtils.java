/*
 * Forwards to android.util.Log at the info, debug or error level. The variants differ only in
 * their tag: the caller's tag, "PPSJ", or "NetworkState" for network states.
 */
package com.privolin.pplive.util;

import android.util.Log;

/**
 * Logging over android.util.Log. The one-argument forms log under the tag "PPSJ".
 */
public class LogUtils {
    private static final String TAG = "PPSJ";

    public static void i(String tag, String msg) {
        // Concatenating with "" turns a null message into the text "null", so Log always gets a
        // non-null string.
        Log.i(tag, "" + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void e(Throwable t) {
        // The throwable's toString becomes the message, and passing t as well adds its stack trace
        // to the log.
        Log.e(TAG, "" + t, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "" + t, t);
    }

    public static void println(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void printCurrntNetworkState(String state) {
        Log.i("NetworkState", "" + state);
    }
}
