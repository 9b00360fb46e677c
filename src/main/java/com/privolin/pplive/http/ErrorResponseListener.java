/*
 * Turns a failed Volley request into a NetworkResult for the caller's callback, or hands HTTP 400,
 * 401 and 500 replies back to ApiManager.sendOrPushNotification. One instance captures the url,
 * params, request code and callback of one request. onErrorResponse first reports the failure to
 * StatsHelper and the log. It then picks a branch on whether the server sent any HTTP reply at
 * all. The error JSON for the callback comes from ApiManager's generate methods and is parsed with
 * fastjson.
 */
package com.privolin.pplive.http;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.privolin.pplive.Constants;
import com.privolin.pplive.thirdparty.stats.StatsHelper;
import com.privolin.pplive.util.LogUtils;

import java.util.Map;

class ErrorResponseListener implements Response.ErrorListener {
    private final String url;
    private final int requestCode;
    private final Map params;
    private final ApiManager.ResponseCallback callback;
    private final ApiManager httpUtils;

    ErrorResponseListener(ApiManager httpUtils, String url, Map params, ApiManager.ResponseCallback callback, int requestCode) {
        this.httpUtils = httpUtils;
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        StatsHelper.postNetworkError(url, params, volleyError);
        LogUtils.e("HttpUtils", "请求 " + url + " 出错： " + volleyError.getMessage());

        // No networkResponse means no HTTP reply arrived, so the error type alone picks the
        // generated JSON. Without a callback, this branch does nothing beyond the stats and log
        // calls above.
        if (volleyError.networkResponse == null) {
            if (callback != null) {
                String errorJSON = null;
                // This is an exact class comparison, not instanceof, so a subclass of TimeoutError
                // or NoConnectionError lands in the unknown-error branch.
                if (volleyError.getClass().equals(TimeoutError.class)) {
                    LogUtils.e("HttpUtils", "网络超时……");
                    errorJSON = httpUtils.generateTimeOutError();
                    NetworkResult networkReuslt = JSON.parseObject(errorJSON, NetworkResult.class);
                    callback.onNetworkResponse(requestCode, networkReuslt);

                } else if (volleyError.getClass().equals(NoConnectionError.class)) {
                    errorJSON = httpUtils.generateConnectionError();
                    NetworkResult networkReuslt = JSON.parseObject(errorJSON, NetworkResult.class);
                    callback.onNetworkResponse(requestCode, networkReuslt);
                } else {
                    errorJSON = httpUtils.generateUnknowError();
                    NetworkResult networkReuslt = JSON.parseObject(errorJSON, NetworkResult.class);
                    callback.onNetworkResponse(requestCode, networkReuslt);
                    // This log runs only when a callback exists, since it sits inside the callback
                    // check.
                    LogUtils.e("HttpUtils", "无法解析的错误： volleyError = " + volleyError.getClass().getName()
                            + "  ; volleyError.networkResponse = " + volleyError.networkResponse);
                }
            }
        } else {

            int statusCode = volleyError.networkResponse.statusCode;

            switch (statusCode) {
                // These three status codes pass the raw networkResponse on to ApiManager, and the
                // callback is passed along even when it is null.
                case 400:
                case 401:
                case 500:
                    httpUtils.sendOrPushNotification(url, params, volleyError.networkResponse, requestCode, callback);
                    break;
                default:
                    String errorJSON = null;

                    // The message is stored in the shared Constants.errorMessages map under -6
                    // before the callback check, so the map is updated even with no callback. For
                    // example, a 404 stores "请求错误，错误码为：404" and returns the same text through
                    // generateError.
                    Constants.errorMessages.put(-6, "请求错误，错误码为：" + statusCode);
                    errorJSON = httpUtils.generateError(-6, "请求错误，错误码为：" + statusCode);

                    if (callback != null) {
                        NetworkResult networkReuslt = JSON.parseObject(errorJSON, NetworkResult.class);
                        callback.onNetworkResponse(requestCode, networkReuslt);
                    }

                    LogUtils.e("HttpUtils", "无法解析的错误： volleyError = " + volleyError.getClass().getName()
                            + "  ; volleyError.networkResponse = " + statusCode);
                    break;
            } // switch


        }

    } // onErrorResponse
}
