/*
 * Volley error listener that turns a failed request into one status code. It forwards that code,
 * with the request path and the error message, to the owning client's callback. The callback is
 * read only when the error arrives, so setting it to null on the client silences errors that come
 * in later.
 */
package com.privolin.pplive.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RedirectError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class ApiErrorListener implements Response.ErrorListener {
    final VolleyHttpApi client;
    final String path;

    ApiErrorListener(VolleyHttpApi client, String path) {
        this.client = client;
        this.path = path;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (client.callback != null) {
            // -7 means no HTTP response came back. Only then is a negative code chosen from the
            // error class, and later checks override earlier ones. For example, a TimeoutError
            // gives -2, while a ServerError carrying a 500 response passes 500 through.
            int statusCode = -7;
            if (volleyError.networkResponse != null) {
                statusCode = volleyError.networkResponse.statusCode;
            }
            if (-7 == statusCode) {
                if (volleyError instanceof NoConnectionError) {
                    statusCode = -1;
                }
                // NoConnectionError is a subclass of NetworkError, so it is excluded here to keep
                // its -1.
                if (volleyError instanceof NetworkError && !(volleyError instanceof NoConnectionError)) {
                    statusCode = -4;
                }
                if (volleyError instanceof ServerError) {
                    statusCode = -3;
                }
                if (volleyError instanceof AuthFailureError) {
                    statusCode = -5;
                }
                if (volleyError instanceof TimeoutError) {
                    statusCode = -2;
                }
                if (volleyError instanceof RedirectError) {
                    statusCode = -6;
                }
            }
            client.callback.onRequestError(path, statusCode, volleyError.getMessage());
        }
    }
}
