/*
 * Volley error listener that reduces a failed request to one status code and passes it, with the
 * path and the error message, to the client's callback. The callback is looked up at delivery
 * time, so if it is null the error is dropped.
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

class ApiErrorListenerLogged implements Response.ErrorListener {
    final VolleyHttpApi client;
    final String path;

    ApiErrorListenerLogged(VolleyHttpApi client, String path) {
        this.client = client;
        this.path = path;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (client.callback != null) {
            // -7 stands for no HTTP response. Only in that case does the error class pick a code,
            // and each later match overwrites the one before it. For example, a RedirectError
            // gives -6, while a response with status 404 keeps 404.
            int statusCode = -7;
            if (volleyError.networkResponse != null) {
                statusCode = volleyError.networkResponse.statusCode;
            }
            if (-7 == statusCode) {
                if (volleyError instanceof NoConnectionError) {
                    statusCode = -1;
                }
                // NoConnectionError extends NetworkError and is excluded here so that its -1 is
                // not overwritten with -4.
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
