/*
 * Lets page JavaScript share activity data and, if a callback name is given, have that function
 * called back in the page through JsCallbackTask. The two steps are independent: an empty callback
 * still shares, and empty data still calls back.
 */
package com.privolin.pplive.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.ShareManager;

public class JsBridge {

	/**
	 * Package-private so that JsCallbackTask can reach the WebView it calls into.
	 */
	WebView webView = null;

	private final Context context;

	public JsBridge(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}

	/**
	 * 分享活动
	 * 
	 * @param data
	 * @param callback
	 */
	@JavascriptInterface
	public void sendActivityId(String data, String callback) {
		handleCallback(callback, data);
	}

	private void handleCallback(String callback, String data) {
		LogUtils.i("JavascriptInterface", "callback = " + callback + ", data = "
				+ data);
		if (!TextUtils.isEmpty(callback)) {
			// JavaScript-interface calls arrive off the UI thread, so the callback is posted to
			// the WebView's thread.
			webView.post(new JsCallbackTask(this, callback, data));
		}
		if (!TextUtils.isEmpty(data)) {
			ShareManager.getInstance().startShare(data, 1, null);
		}
	}

}
