package com.privolin.pplive.thirdparty.crash;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Crash reporting through Bugly.
 */
public class CrashReporter {
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    public static void initCrashReport(Context context) {
        CrashReport.initCrashReport(context.getApplicationContext(), BUGLY_APP_ID, false);
    }

    public static void postCatchedException(Throwable t) {
        CrashReport.postCatchedException(t);
    }

    /** Reports the message with the class and method it comes from. */
    public static void postCatchedException(Class<?> where, String method, String message) {
        postCatchedException(new Throwable(where.getName() + "." + method + ": " + message));
    }
}
