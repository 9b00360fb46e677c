/*
 * Turns JPush broadcasts into app actions; a registration-id broadcast is only logged. For a
 * custom message, the extras JSON is parsed into a JPushMessage and any message text is spoken.
 * The data is parsed into a JPushData that is only logged. When the message has a code, certain
 * codes send a local broadcast with an action from ActivityMain or FragmentPPMain, and then a
 * notification is posted whose tap fires the package's launch intent.
 */
package com.privolin.pplive.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.privolin.pplive.Application;
import com.privolin.pplive.R;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.SpeechUtil;
import com.privolin.pplive.model.JPushData;
import com.privolin.pplive.model.JPushMessage;
import com.privolin.pplive.ui.ActivityMain;
import com.privolin.pplive.ui.FragmentPPMain;

import java.util.Set;

/**
 * 自定义JPush推送Receiver
 */
public class JPushMessageReceiver extends BroadcastReceiver implements TagAliasCallback {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtils.d("JPush", "接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			LogUtils.d("JPush", "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

			NotificationCompat.Builder noBuilder = new NotificationCompat.Builder(context);
			noBuilder.setSmallIcon(R.drawable.ic_launcher);
			noBuilder.setAutoCancel(true);
			// DEFAULT_ALL turns on the default sound, vibration and lights.
			noBuilder.setDefaults(Notification.DEFAULT_ALL);
			noBuilder.setWhen(System.currentTimeMillis());
			if (null != bundle && null != context) {

				JPushMessage jPushMessage = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA), JPushMessage.class);
				LogUtils.d("JPush", "JPushMessage: " + jPushMessage);
				// A null parse result ends handling, so no speech, broadcast or notification
				// follows.
				if (jPushMessage != null) {
					/*语言播报*/
					if (!TextUtils.isEmpty(jPushMessage.getMessage())) {
						// Speech starts before and apart from the code check, so even a message
						// without a code is spoken.
						SpeechUtil.startSpeak(jPushMessage.getMessage(), null);
					}
					JPushData jPushData = JSON.parseObject("" + jPushMessage.getData(), JPushData.class);
					LogUtils.d("JPush", "jPushData: " + jPushData);

					// The title is always the app name; the body is the message text when present.
					String title = Application.instance.getApplicationContext().getString(R.string.app_name);
					noBuilder.setContentTitle(title);
					if (jPushMessage.getMessage() != null) {
						noBuilder.setContentText(jPushMessage.getMessage());
					}

					// The local broadcast; codes without a case leave it with no action.
					Intent rIntent  = new Intent();

					// A message with no code sends no broadcast and posts no notification.
					if(jPushMessage.getCode() != null){
						switch (jPushMessage.getCode()){

							case "200101":
								rIntent.setAction(ActivityMain.APPLY_STATUS_ACTION);
								rIntent.putExtra("apply_status", 1);
								LocalBroadcastManager.getInstance(context).sendBroadcast(rIntent);
								break;

							case "200102":
								rIntent.setAction(ActivityMain.APPLY_STATUS_ACTION);
								rIntent.putExtra("apply_status", 2);
								// The ""+ sends the text "null" when the message is missing.
								rIntent.putExtra("jpush_message","" + jPushMessage.getMessage());
								LocalBroadcastManager.getInstance(context).sendBroadcast(rIntent);
								break;

							// Sends no broadcast but still falls through to the notification
							// below.
							case "300101":
								break;

							/*新订单*/
							case "109200":
							case "109114":
								rIntent.setAction(FragmentPPMain.NEW_ORDER_CREATE_ACTION);
								LocalBroadcastManager.getInstance(context).sendBroadcast(rIntent);
								break;

							// These codes and any unlisted one send nothing but still get the
							// notification.
							case "109117":
							case "300103":
							case "300102":
							default:

						}

						// A tap opens the app as the launcher does: a running task comes to the
						// front, otherwise the splash routes to login or the main screen.
						Intent openIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
						// Request code 0 with the same launch intent makes every notification
						// share one PendingIntent, kept current by FLAG_UPDATE_CURRENT.
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

						noBuilder.setContentIntent(contentIntent);
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						// A random id from 0 to 99999 lets notifications stack; if two draw the
						// same id, the later replaces the earlier.
						int itemCode = (int) (Math.random() * 100000);
						notificationManager.notify(itemCode, noBuilder.build());
					}

				}
			}
		}
	}

	@Override
	public void gotResult(int i, String s, Set<String> set) {

	}
}
