/*
 * Volley string request that sends a caller-supplied form parameter map. Its headers carry the
 * session token and client details: platform, app version name and code, and Android SDK level.
 * Token loading matches TokenJsonObjectRequest and writes to the same ApiManager.tokenID field.
 */
package com.privolin.pplive.http;

import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class TokenStringRequest extends StringRequest {
    private final Map params;
    private final ApiManager httpUtils;

    TokenStringRequest(ApiManager httpUtils, int method, String url, Response.Listener listener,
                       Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);

        this.httpUtils = httpUtils;
        this.params = params;
    }


    @Override
    protected Map getParams() throws com.android.volley.AuthFailureError {
        // A null map falls back to Volley's default parameters, so a request built without params
        // sends no form body.
        return params != null ? params : super.getParams();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> header = new HashMap<String, String>();

        // Same lazy load as the JSON request. A token found here is cached for every later request
        // on this ApiManager.
        if (StringUtils.isEmpty(httpUtils.tokenID)) {
            httpUtils.tokenID = FileUtils.getStringFromInternalStorage("tokenID");
            // The token itself is masked in the log
            LogUtils.e("tokenID", "本地获取的 tokenID = " + (StringUtils.isEmpty(httpUtils.tokenID) ? "" : "******"));
        }

        LogUtils.e("tokenID", "传到服务器的 tokenID  = " + (StringUtils.isEmpty(httpUtils.tokenID) ? "" : "******"));
        if (!StringUtils.isEmpty(httpUtils.tokenID)) {
            header.put("token", httpUtils.tokenID);
        }

        header.put("platform", "Android");
        // Appending "" turns each value into a String, as the header map requires.
        header.put("versionName", AppPreferences.getVersionName() + "");
        header.put("versionCode", AppPreferences.getVersionCode() + "");
        header.put("sdkVersion", Build.VERSION.SDK_INT + "");


        return header;
    }
}
