// Stand-in for Umeng analytics (com.umeng.analytics): no statistics are sent; online config values are kept in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
	private static final Map<String, String> configParams = new HashMap<>();

	/** There is no config server: the values are those given to setConfigParams. */
	public static void updateOnlineConfig(Context context) {
	}

	public static synchronized String getConfigParams(Context context, String key) {
		String value = configParams.get(key);
		return value == null ? "" : value;
	}

	/** Stand-in hook for tests and tries: the online config value of key (null removes it). */
	public static synchronized void setConfigParams(String key, String value) {
		if (value == null) {
			configParams.remove(key);
		} else {
			configParams.put(key, value);
		}
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
