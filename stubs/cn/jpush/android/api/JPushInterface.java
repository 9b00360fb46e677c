// Stand-in for the JPush SDK (cn.jpush.android.api): no push server; deliverCustomMessage plays its part.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean initialized;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static boolean getConnectionState(Context context) {
		return initialized;
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
		}
	}

	/** Stand-in hook for tests and tries: a custom message arrives, as the broadcast the app's receiver handles. */
	public static void deliverCustomMessage(Context context, String message, String extrasJson) {
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		context.sendBroadcast(intent);
	}
}
