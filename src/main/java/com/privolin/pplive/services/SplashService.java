/*
 * Fetches the splash image address from the server on a worker thread and caches it. Each start
 * queues one request. When the reply has code 0 and data, its "keyValue" entry is compared with
 * the cached "uri_splash_Image". Only a new, non-empty value is stored and then announced on
 * EventBus with an empty EventObj.
 */
package com.privolin.pplive.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.model.eventbus.EventObj;
import com.privolin.pplive.util.LogUtils;

import de.greenrobot.event.EventBus;

public class SplashService extends IntentService implements ApiManager.ResponseCallback {

	/**
	 * Starts this service to load the splash image path. If the service is
	 * already performing a task this action will be queued.
	 *
	 * @see IntentService
	 */
	public static void startActionLoadingImg(Context ctx) {
		ctx.startService(new Intent(ctx, SplashService.class));
	}

	public SplashService() {
		super("SplashService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent makes no request.
		if (intent != null) {
			requestSplashImagePath();
		}
	}

	private void requestSplashImagePath() {
		ApiManager.getHttpUtils().getSplashImagePath(1, 2, this);
	}

	@Override
	public void onNetworkResponse(int what, NetworkResult result) {
		int jsonCode = result.getCode();
		if (jsonCode == 0) {
			String remotePath = result.getData();
			if (!TextUtils.isEmpty(remotePath)) {
				remotePath = result.getObjectString("keyValue");
				String path = (String) CacheManager2.sharedInstance().get("uri_splash_Image");//取出本地图片Url
				// An unchanged address causes no cache write and no event.
				if (!TextUtils.isEmpty(remotePath) && !remotePath.equals(path)) {
					CacheManager2.sharedInstance().put("uri_splash_Image", "" + remotePath);//保存启动页图片Url到缓存
					EventBus.getDefault().post(new EventObj());
				}
			} else {
				LogUtils.e("SplashService", "Splash RemotePath data is null.");
			}
		}
	}
}
