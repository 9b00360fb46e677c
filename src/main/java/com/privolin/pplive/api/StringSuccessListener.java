/*
 * Volley success listener that logs the URL and raw body, parses the body into a ResObj for the
 * request path, and hands it to the client's callback when one is still set.
 */
package com.privolin.pplive.api;

import com.android.volley.Response;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.model.response.ResObj;

class StringSuccessListener implements Response.Listener<String> {
    final VolleyHttpApi client;
    final String url;
    final String path;

    StringSuccessListener(VolleyHttpApi client, String url, String path) {
        this.client = client;
        this.url = url;
        this.path = path;
    }

    @Override
    public void onResponse(String s) {
        LogUtils.d(url + "<->" + s);
        ResObj res = ResponseParser.parse(path, s);

        if (client.callback != null) {
            client.callback.onRequestSuccess(path, res, false);
        }
    }
}
