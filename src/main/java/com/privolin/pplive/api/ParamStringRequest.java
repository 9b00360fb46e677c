/*
 * String request with form fields and headers supplied by the caller, and a cache key tied to the
 * stored user id so each account's cached responses stay separate. Fields and headers must be set
 * before the request is queued, since Volley reads getParams and getHeaders only when it
 * dispatches the request.
 */
package com.privolin.pplive.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.privolin.pplive.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamStringRequest extends StringRequest {
    private HashMap<String, String> params;
    private Map<String, String> headers;

    public ParamStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public ParamStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    // 每次请求都有前缀add User ID, 这样根据UserId不同而缓存不同
    @Override
    public String getCacheKey() {
        long userId = PrefsUtils.getLong("user_id");
        // With a positive user id, for example 42, the key is "42/" plus the URL. With no such id,
        // Volley's default key is kept.
        return userId > 0 ? userId + "/" + getUrl() : super.getCacheKey();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void addHeaders(String key, String value) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Created on demand so that Volley never receives a null header map.
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        return this.headers;
    }
}
