/*
 * Overrides RongCloud's PushMessageReceiver so each received broadcast only logs its action; the
 * parent's onReceive is not called.
 */
package com.privolin.pplive.broadcast;

import android.content.Context;
import android.content.Intent;

import com.privolin.pplive.util.LogUtils;

import io.rong.imlib.ipc.PushMessageReceiver;

public class RongCloudMessageReceiver extends PushMessageReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.i("RongCloudMessageReceiver", " 获取到了新消息？？？ "+intent.getAction());
	}
}
