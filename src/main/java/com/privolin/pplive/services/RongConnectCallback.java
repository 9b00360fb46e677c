/*
 * Handles the result of one RongCloud connect attempt. A rejected token triggers a fresh token
 * request. Success installs the user-info provider, registers the message and status listeners,
 * and logs the time elapsed since connectStartTime. Errors are posted on EventBus and reported to
 * the crash reporter, but only while the network is available.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.NetworkUtils;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;

class RongConnectCallback extends RongIMClient.ConnectCallback {
	final RongCloudMessageService rongService;
	final long connectStartTime;

	RongConnectCallback(RongCloudMessageService rongService, long connectStartTime) {
		this.rongService = rongService;
		this.connectStartTime = connectStartTime;
	}

	@Override
	public void onTokenIncorrect() {
		// The new token comes back through RongTokenResponseListener, which saves it and connects
		// again.
		rongService.requestRongToken();

	}

	@Override
	public void onSuccess(String userId) {

		RongCloudMessageService.setUserInfo();
		rongService.registerRongListeners();

		long connectEndTime = System.currentTimeMillis();
		LogUtils.i(rongService.logTag, "融云消息连接成功,花费时长： " + (connectEndTime - connectStartTime) + "毫秒");
	}

	@Override
	public void onError(RongIMClient.ErrorCode errorCode) {

		if (NetworkUtils.isNetworkAvaliable()) {

			// 通知上一级界面融云的连接状态
			EventBus.getDefault().post(errorCode);

			if (errorCode != null) {
				CrashReporter.postCatchedException(new Throwable("融云连接失败： " + errorCode.getMessage() + "  " + errorCode.getValue()));
			}

			LogUtils.i(rongService.logTag, "融云消息连接失败……  " + errorCode.getMessage());
		}
	}
}
