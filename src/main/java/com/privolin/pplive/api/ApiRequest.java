/*
 * Volley request for the API that builds its URL from a path on the current server domain, parses
 * the body into a ResObj through ResponseParser, and reports success and failure straight to one
 * RequestListener. Parsing runs on a Volley worker thread, and both results are delivered together
 * with the path, so one listener can tell calls apart. Headers, GET arguments and POST fields must
 * be set before the request is queued, because getUrl, getHeaders and getParams read them at
 * dispatch.
 */
package com.privolin.pplive.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RedirectError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.privolin.pplive.util.PrefsUtils;
import com.privolin.pplive.model.response.ResObj;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest extends Request<ResObj> {
    private HashMap<String, String> postParams;
    private Map<String, String> headers;
    private ApiClient.RequestListener listener;
    private String path;
    private String[] getArgs;

    @Override
    protected void deliverResponse(ResObj response) {
        notifySuccess(response);
    }

    public ApiRequest(int type, String path, ApiClient.RequestListener listener) {
        // URL and error listener are null here. getUrl is overridden to build the address, and
        // deliverError is overridden so no error listener is needed.
        super(type, null, null);
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected Response<ResObj> parseNetworkResponse(NetworkResponse response) {
        String s;
        try {
            // The charset comes from the response headers. The cache headers passed below let
            // Volley store the entry when caching is enabled.
            s = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // 不支持的字符集时使用默认编码
            s = new String(response.data);
        }
        return Response.success(ResponseParser.parse(path, s), HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void notifySuccess(ResObj res) {
        if (listener != null) {
            listener.onRequestSuccess(path, res, false);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            // Without an HTTP response, -7 is replaced by a code chosen from the error class. For
            // example, a NoConnectionError gives -1 and a TimeoutError gives -2, and later matches
            // override earlier ones.
            int statusCode = -7;
            if (error.networkResponse != null) {
                statusCode = error.networkResponse.statusCode;
            }
            if (-7 == statusCode) {
                if (error instanceof NoConnectionError) {
                    statusCode = -1;
                }
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    statusCode = -4;
                }
                if (error instanceof ServerError) {
                    statusCode = -3;
                }
                if (error instanceof AuthFailureError) {
                    statusCode = -5;
                }
                if (error instanceof TimeoutError) {
                    statusCode = -2;
                }
                if (error instanceof RedirectError) {
                    statusCode = -6;
                }
            }
            listener.onRequestError(path, statusCode, error.getMessage());
        }
    }

    @Override
    protected void onFinish() {
        super.onFinish();
    }

    // 每次请求都有前缀add User ID, 这样根据UserId不同而缓存不同
    @Override
    public String getCacheKey() {
        // For user id 42 the key is "42/" followed by the full URL, so different accounts never
        // read each other's cached responses. With no positive id, the default key is used.
        long userId = PrefsUtils.getLong("user_id");
        return userId > 0 ? userId + "/" + getUrl() : super.getCacheKey();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Null if setPostParams was never called, in which case no form fields are sent.
        return postParams;
    }

    public void setPostParams(HashMap<String, String> params) {
        this.postParams = params;
    }

    public void setGetParams(String... params) {
        this.getArgs = params;
    }

    public void addHeaders(String key, String value) {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        this.headers.put(key, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (this.headers == null) {
            this.headers = new HashMap<>();
        }
        return this.headers;
    }

    @Override
    public String getUrl() {
        String url;
        // POST URLs ignore GET arguments. For GET, path "user/info" with arguments "5" and "x"
        // becomes domain + "user/info/5/x".
        if (getMethod() == Method.POST) {
            url = ServerConfig.sharedInstance().currServDomainName() + path;
        } else {
            url = path;
            if (getArgs != null && getArgs.length > 0) {
                for (int i = 0; i < getArgs.length; i++) {
                    url += "/" + getArgs[i];
                }
            }
            // 完整的URL，带host地址
            url = ServerConfig.sharedInstance().currServDomainName() + url;
        }
        return url;
    }

    @Override
    public String getOriginUrl() {
        // Domain plus path, without the GET arguments that getUrl appends.
        return ServerConfig.sharedInstance().currServDomainName()+path;
    }
}
