/*
 * Request filter whose apply returns true for every request, so cancelAll with it cancels
 * everything in the queue.
 */
package com.privolin.pplive.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AcceptAllFilter implements RequestQueue.RequestFilter {
    final VolleyHttpApi client;

    AcceptAllFilter(VolleyHttpApi client) {
        this.client = client;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
