/*
 * Volley JSON request whose headers carry the session token plus JSON Accept and Content-Type
 * values. The token lives in the ApiManager.tokenID field. It is loaded from internal storage the
 * first time it is needed, then reused by later requests on that manager.
 */
package com.privolin.pplive.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.privolin.pplive.util.FileUtils;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TokenJsonObjectRequest extends JsonObjectRequest {

    private final ApiManager httpUtils;

    TokenJsonObjectRequest(ApiManager httpUtils, int method, String url, JSONObject jsonRequest,
                           Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);

        this.httpUtils = httpUtils;

    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> header = new HashMap<String, String>();

        // Only an empty cached token triggers a storage read. If storage has none either, the
        // token header is left out rather than sent empty, and the next request tries storage
        // again.
        if (StringUtils.isEmpty(httpUtils.tokenID)) {
            httpUtils.tokenID = FileUtils.getStringFromInternalStorage("tokenID");
            // The token itself is masked in the log
            LogUtils.e("tokenID", "本地获取的 tokenID = " + (StringUtils.isEmpty(httpUtils.tokenID) ? "" : "******"));
        }

        LogUtils.e("tokenID", "传到服务器的 tokenID  = " + (StringUtils.isEmpty(httpUtils.tokenID) ? "" : "******"));
        if (!StringUtils.isEmpty(httpUtils.tokenID)) {
            header.put("token", httpUtils.tokenID);
        }

        // Both values are set on every request, independent of whether a token was added.
        header.put("Accept", "application/json; text/html");
        header.put("Content-Type", "application/json; charset=UTF-8");
        return header;
    }

}
