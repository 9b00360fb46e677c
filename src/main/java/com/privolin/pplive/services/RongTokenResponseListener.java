/*
 * Handles the server reply to the RongCloud token request. With code 0 and a non-empty token, it
 * caches the still-encoded token under the current user, decodes it and connects. Other codes
 * either stop the service, retry after a delay, or are reported to the crash reporter.
 */
package com.privolin.pplive.services;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.RongCloud;
import com.privolin.pplive.thirdparty.crash.CrashReporter;
import com.privolin.pplive.thirdparty.rongcloud.RongUserCredential;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.codec.Base64Util;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

class RongTokenResponseListener implements ApiManager.ResponseCallback {
	final RongCloudMessageService service;

	RongTokenResponseListener(RongCloudMessageService service) {
		this.service = service;
	}

	@Override
	public void onNetworkResponse(int what, NetworkResult result) {
		int jsonCode = result.getCode();

		if (jsonCode == 0) {

			RongCloud rongCloud = result.getObject(RongCloud.class);

			if (rongCloud != null && !StringUtils.isEmpty(rongCloud.getRtoken())) {
				String rongRtoken = rongCloud.getRtoken();

				// Stored encoded, matching the decode that onStartCommand applies to cached
				// tokens.
				AppPreferences.saveRongCloudToken(new RongUserCredential(service.loginUserId, rongRtoken));

				try {
					rongRtoken = Base64Util.decode(rongRtoken);
					service.connectRongIM(rongRtoken);
				} catch (Exception e) {
					LogUtils.e(service.logTag, "获取的融云token，解密时出现异常！！！");
					CrashReporter.postCatchedException(e);
				}

			} else {
				CrashReporter.postCatchedException(new Throwable("调用融云接口成功，但是返回的结果为空"));
			}
		} else {

			switch (jsonCode) {
			case -2:
				if (service != null) {
					service.stopSelf();
				}
				break;
			case -3:
				// Code -3 makes the service handler retry 500 ms later by calling requestRongToken
				// again; there is no retry once onDestroy has cleared the handler.
				if (service.handler != null) {
					service.handler.sendEmptyMessageDelayed(1, 500);
				}
				break;
			default:
				CrashReporter.postCatchedException(new Throwable("从服务器获取融云token失败，错误码： " + jsonCode));
				break;
			}
		}
	}
}
