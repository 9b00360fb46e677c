// Stand-in for the Bugly crash-report SDK (com.tencent.bugly): nothing is uploaded, reports go to the Android log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
	private static final String TAG = "CrashReport";

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Log.i(TAG, "crash reporting started for app " + appId);
	}

	public static void postCatchedException(Throwable throwable) {
		Log.e(TAG, "caught exception", throwable);
	}
}
