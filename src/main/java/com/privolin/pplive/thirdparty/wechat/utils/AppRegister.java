/*
 * Broadcast receiver that, on any received intent, creates a WeChat API handle and registers
 * WechatConstants.appId with it, skipping registration while that id is null or empty.
 */
package com.privolin.pplive.thirdparty.wechat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
@Override
public void onReceive(Context context, Intent intent) {
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);

    // 将该app注册到微信
	if (!TextUtils.isEmpty(WechatConstants.appId)) {
		msgApi.registerApp(WechatConstants.appId);
	}

}
}
