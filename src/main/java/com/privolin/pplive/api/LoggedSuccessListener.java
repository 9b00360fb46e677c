/*
 * Volley success listener that logs the URL and raw response body through both LogUtils and
 * Logger. It then parses the body into a ResObj for the request path and passes it on to the
 * client's callback, if one is still set when the response arrives.
 */
package com.privolin.pplive.api;

import com.android.volley.Response;
import com.orhanobut.logger.Logger;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.model.response.ResObj;

class LoggedSuccessListener implements Response.Listener<String> {
    final VolleyHttpApi client;
    final String url;
    final String path;

    LoggedSuccessListener(VolleyHttpApi client, String url, String path) {
        this.client = client;
        this.url = url;
        this.path = path;
    }

    @Override
    public void onResponse(String s) {
        LogUtils.d(url + "<->" + s);

        Logger.e(url + ">>>>>>>>>>>>>>>>>>>>>>>>>" + s);
        ResObj res = ResponseParser.parse(path, s);

        if (client.callback != null) {
            client.callback.onRequestSuccess(path, res, false);
        }
    }

}
