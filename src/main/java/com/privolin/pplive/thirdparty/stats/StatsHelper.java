/*
 * Logs a failed request's url, HTTP status and error.
 */
package com.privolin.pplive.thirdparty.stats;

import com.android.volley.VolleyError;
import com.privolin.pplive.util.LogUtils;

import java.util.Map;

/**
 * 统计上报: 网络请求失败时记录地址、状态码和错误(参数里可能有密码, 不记录)。
 */
public class StatsHelper {

    public static void postNetworkError(String url, Map params, VolleyError error) {
        // When there is no network response, as with a request that never got an answer, the
        // status is logged as -1.
        int statusCode = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        LogUtils.e("StatsHelper", "network error: url = " + url + ", status = " + statusCode + ", error = " + error);
    }
}
