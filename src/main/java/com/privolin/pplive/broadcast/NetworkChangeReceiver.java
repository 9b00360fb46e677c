/*
 * A WakefulBroadcastReceiver whose onReceive only reads the action of a non-null intent.
 */
package com.privolin.pplive.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			intent.getAction();
		}
	}
}
