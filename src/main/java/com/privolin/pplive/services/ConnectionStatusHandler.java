/*
 * Reacts to RongCloud connection status changes reported to the message service. If another client
 * has kicked this one off and a main UI handler exists, it clears the JPush alias when JPush is
 * connected and then sends message 7 to the UI. Every other status is posted to EventBus for
 * subscribers.
 */
package com.privolin.pplive.services;

import cn.jpush.android.api.JPushInterface;

import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.ui.ActivityBase;
import com.privolin.pplive.util.LogUtils;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;

class ConnectionStatusHandler implements RongIMClient.ConnectionStatusListener {
	final RongCloudMessageService service;

	ConnectionStatusHandler(RongCloudMessageService service) {
		this.service = service;
	}

	@Override
	public void onChanged(ConnectionStatus connectionStatus) {
		if (connectionStatus == null) {
			LogUtils.i(service.logTag, "接收到的状态为空");
			return;
		}

		LogUtils.i(service.logTag, "融云连接状态改变……" + connectionStatus.getMessage());
		// 监听到自己的账号在另外一台设备上登录后，进行登出
		if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
			// JPush 退出登录
			LogUtils.i(service.logTag, "被踢下线了…………");
			if (ActivityBase.mainHandler != null) {

				LogUtils.i(service.logTag, "通知弹出下线通知对话框");

				if (JPushInterface.getConnectionState(service.getApplicationContext())) {//如果jpush是连接的
					//删除别名
					try {
						// Passing an empty alias removes it; any exception goes to the crash
						// reporter and does not stop the kick handling.
						JPushInterface.setAlias(service.getApplicationContext(), "", new AliasResultCallback(this));
					} catch (Exception e) {
						CrashReporter.postCatchedException(new Throwable(e.getMessage() + ""));
					}
				}

				// Sent whether or not the alias was cleared.
				ActivityBase.mainHandler.sendEmptyMessage(7);
			}
		} else {
			LogUtils.i(service.logTag, "被踢下线了…………");
			EventBus.getDefault().post(connectionStatus);
		}

	}

}
