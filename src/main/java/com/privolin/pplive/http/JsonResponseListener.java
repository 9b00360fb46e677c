/*
 * Success listener for JSON requests. It logs the reply and passes its text, with the url, params,
 * request code and callback captured at construction, to ApiManager.sendOrPushNotification.
 */
package com.privolin.pplive.http;

import com.android.volley.Response;
import com.privolin.pplive.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<JSONObject> {
    private final String url;
    private final int requestCode;
    private final Map params;
    private final ApiManager.ResponseCallback callback;
    private final ApiManager httpUtils;

    JsonResponseListener(ApiManager httpUtils, String url, Map params, int requestCode, ApiManager.ResponseCallback callback) {
        this.httpUtils = httpUtils;
        this.url = url;
        this.params = params;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        LogUtils.i("HttpUtils", "   请求成功，请求结果为： " + response);
        // toString() turns the org.json object back into text, so JSON and string requests go
        // through the same ApiManager method.
        httpUtils.sendOrPushNotification(url, params, response.toString(), requestCode, callback);

    } // onResponse
}
