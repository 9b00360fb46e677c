/*
 * Success listener for string requests. It logs the body and passes it unchanged, with the url,
 * params, request code and callback captured at construction, to
 * ApiManager.sendOrPushNotification, the same method JsonResponseListener uses.
 */
package com.privolin.pplive.http;

import com.android.volley.Response;
import com.privolin.pplive.util.LogUtils;

import java.util.Map;

class StringResponseListener implements Response.Listener<String> {
    private final String url;
    private final int requestCode;
    private final Map params;
    private final ApiManager.ResponseCallback callback;
    private final ApiManager httpUtils;

    StringResponseListener(ApiManager httpUtils, String url, Map params, int requestCode, ApiManager.ResponseCallback callback) {
        this.httpUtils = httpUtils;
        this.url = url;
        this.params = params;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        LogUtils.i("HttpUtils", "   请求成功，请求结果为： " + response);
        httpUtils.sendOrPushNotification(url, params, response, requestCode, callback);

    } // onResponse
}
