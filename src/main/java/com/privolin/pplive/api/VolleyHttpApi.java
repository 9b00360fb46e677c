/*
 * HTTP client over one Volley RequestQueue that all instances share, created lazily by the first
 * constructor call. Each instance holds the RequestListener that receives results. The newer GET
 * and POST methods build ApiRequests bound to that listener and record them in pendingRequests.
 * The deprecated ones build ParamStringRequests whose listener objects read callback only when a
 * response arrives. Every request gets caching, the default retry policy, platform and version
 * headers, and a token header when authentication is requested and a token is cached.
 */
package com.privolin.pplive.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.privolin.pplive.Application;
import com.privolin.pplive.cache.CacheManager2;
import com.privolin.pplive.util.AppPreferences;
import com.privolin.pplive.model.request.ReqObj;

import java.util.ArrayList;
import java.util.HashMap;

public class VolleyHttpApi extends ApiClient {

    public static long NO_ID = 0;
    public static int NO_ERROR = 0;
    public static int CODE_SUCCESS = 0;
    public static long ID_110002 = 110002;
    public static long ID_110001 = 110001;
    public static long ID_100027 = 100027;
    private static RequestQueue requestQueue;
    /**
     * Read by the listener objects at delivery time. finish and clear set it to null.
     */
    ApiClient.RequestListener callback;

    /**
     * ApiRequests sent by the newer methods, kept so that finish can cancel them. Entries are not
     * removed when a request completes.
     */
    private ArrayList<ApiRequest> pendingRequests;

    private VolleyHttpApi() {
    }

    public VolleyHttpApi(ApiClient.RequestListener callback) {
        this.callback = callback;
        // Static, so the queue is built once and its cache and worker threads are shared by every
        // instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Application.sharedInstance().getApplicationContext());
        }
        pendingRequests = new ArrayList<>();
    }


    /* ---------------------------------------------------------------------------------------------
      GET 请求 / Deprecated
     */
    @Override
    @Deprecated
    public void GET(int requestID, String path, ReqObj req) {
        // Always throws. Callers must use the path-based GET instead.
        throw new RuntimeException("请使用[ GET(int type, final boolean needAuth, final String url, String... params) ] 代替");
    }

    /* ---------------------------------------------------------------------------------------------
      POST 请求 / Deprecated
     */
    @Override
    @Deprecated
    public void POST(final int requestID, final String path, final ReqObj req) {
        // The full URL is fixed here. The ReqObj is then turned into form fields by a fastjson
        // round trip: it is written to JSON and read back as a HashMap, so each serialized
        // property becomes a key.
        final String url = ServerConfig.sharedInstance().currServDomainName() + path;

        ParamStringRequest request = new ParamStringRequest(Request.Method.POST, url,
                new StringSuccessListener(this, url, path),
                new ApiErrorListener(this, path));
        request.setShouldCache(true);
        request.setRetryPolicy(new DefaultRetryPolicy());

        // 如果是登录接口，添加token
        if (req.needAuth()) {
            // The token is read from CacheManager2 at send time. If it is missing or empty, the
            // request goes out without the header instead of failing.
            String token = (String) CacheManager2.sharedInstance().get("token");
            if (!TextUtils.isEmpty(token)) {
                request.addHeaders("token", token);
            }
        }
        // add common Headers
        addCommonHeaders(request);
        // POST参数由请求对象转换为键值对
        request.setParams(JSON.parseObject(JSON.toJSONString(req), HashMap.class));

        requestQueue.add(request);
    }

    /**
     * 执行GET请求, 拼装URL
     */
    @Deprecated
    public void GET(final int requestCode, boolean needAuth, final String path, String... args) {
        // Arguments are appended as path segments. Path "user/info" with "5" and "x" becomes
        // domain + "user/info/5/x".
        String url = path;
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                url += "/" + args[i];
            }
        }
        // 完整的URL，带host地址
        url = ServerConfig.sharedInstance().currServDomainName() + url;

        // 生成一个StringRequest, 定制参数
        ParamStringRequest request = new ParamStringRequest(Request.Method.GET, url,
                new LoggedSuccessListener(this, url, path),
                new ApiErrorListenerLogged(this, path));
        request.setShouldCache(true);
        request.setRetryPolicy(new DefaultRetryPolicy());

        // 如果是登录接口，添加token
        if (needAuth) {

            String token = (String) CacheManager2.sharedInstance().get("token");
            if (!TextUtils.isEmpty(token)) {
                request.addHeaders("token", token);
            }
        }
        // add common Headers
        addCommonHeaders(request);
        // 加入队列
        requestQueue.add(request);
    }

    /**
     * These four headers are sent with every request. The newer methods add the same four headers
     * on ApiRequest themselves, so a change here must be repeated there.
     */
    private void addCommonHeaders(ParamStringRequest request) {
        request.addHeaders("platform", "Android");
        request.addHeaders("versionName", "" + AppPreferences.getVersionName());
        request.addHeaders("versionCode", "" + AppPreferences.getVersionCode());
        request.addHeaders("sdkVersion", "" + android.os.Build.VERSION.SDK_INT);
    }

    //----------------------------------------------------------------------------------------------
    //---  New methods ----------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------

    /**
     * 执行GET请求, 拼装URL
     */
    @Override
    public void GET(@NonNull final String path, boolean needAuth, final String... args) {
        // 生成一个ApiRequest, 定制参数
        ApiRequest request = new ApiRequest(Request.Method.GET, path, callback);
        // The listener was bound at construction, so setting callback to null later does not stop
        // delivery; only cancelling through finish does. The arguments are joined onto the path by
        // ApiRequest.getUrl.
        request.setGetParams(args);
        request.setShouldCache(true);
        request.setRetryPolicy(new DefaultRetryPolicy());

        // 如果是登录接口，添加token
        if (needAuth) {
            String token = (String) CacheManager2.sharedInstance().get("token");
            if (!TextUtils.isEmpty(token)) {
                request.addHeaders("token", token);
            }
        }
        // add common Headers
        request.addHeaders("platform", "Android");
        request.addHeaders("versionName", "" + AppPreferences.getVersionName());
        request.addHeaders("versionCode", "" + AppPreferences.getVersionCode());
        request.addHeaders("sdkVersion", "" + android.os.Build.VERSION.SDK_INT);

        // 加入队列
        requestQueue.add(request);

        // Recorded after queuing so that finish can cancel it.
        pendingRequests.add(request);
    }


    /**
     * 执行POST请求
     */
    @Override
    public void POST(@NonNull final String path, @NonNull ReqObj req) {
        // 生成一个ApiRequest, 定制参数
        ApiRequest request = new ApiRequest(Request.Method.POST, path, callback);
        // As in the deprecated POST, the fields sent are req's fastjson-serialized properties,
        // read back into a HashMap.
        request.setShouldCache(true);
        request.setRetryPolicy(new DefaultRetryPolicy());

        // 如果是登录接口，添加token
        if (req.needAuth()) {

            String token = (String) CacheManager2.sharedInstance().get("token");
            if (!TextUtils.isEmpty(token)) {
                request.addHeaders("token", token);
            }
        }
        // add common Headers
        request.addHeaders("platform", "Android");
        request.addHeaders("versionName", "" + AppPreferences.getVersionName());
        request.addHeaders("versionCode", "" + AppPreferences.getVersionCode());
        request.addHeaders("sdkVersion", "" + android.os.Build.VERSION.SDK_INT);
        // POST参数由请求对象转换为键值对
        request.setPostParams(JSON.parseObject(JSON.toJSONString(req), HashMap.class));
        // 加入队列
        requestQueue.add(request);

        pendingRequests.add(request);
    }

    public void POST(@NonNull final String path, boolean needAuth, @Nullable HashMap<String, String> map) {
        // 生成一个ApiRequest, 定制参数
        ApiRequest request = new ApiRequest(Request.Method.POST, path, callback);
        request.setShouldCache(true);
        request.setRetryPolicy(new DefaultRetryPolicy());

        // 如果是登录接口，添加token
        if (needAuth) {
            String token = (String) CacheManager2.sharedInstance().get("token");
            if (!TextUtils.isEmpty(token)) {
                request.addHeaders("token", token);
            }
        }
        // add common Headers
        request.addHeaders("platform", "Android");
        request.addHeaders("versionName", "" + AppPreferences.getVersionName());
        request.addHeaders("versionCode", "" + AppPreferences.getVersionCode());
        request.addHeaders("sdkVersion", "" + android.os.Build.VERSION.SDK_INT);
        // POST参数为传入的键值对
        if (null != map) {
            // A null map leaves the post params unset, so the request carries no form fields.
            request.setPostParams(map);
        }
        // 加入队列
        requestQueue.add(request);
        pendingRequests.add(request);
    }

    @Deprecated
    public void clear() {
        VolleyHttpApi.this.callback = null;
        // The filter accepts every request, so this cancels everything in the shared queue,
        // including requests made by other instances.
        VolleyHttpApi.requestQueue.cancelAll(new AcceptAllFilter(this));
    }

    public void finish() {
        // Setting callback to null stops the deprecated listeners. ApiRequests hold their own
        // listener reference, so each one is cancelled below to block its delivery.
        callback = null;
        if (null != pendingRequests) {
            for (ApiRequest apiRequest : pendingRequests) {
                apiRequest.cancel();
            }
            pendingRequests.clear();
            pendingRequests = null;
        }
    }
}
