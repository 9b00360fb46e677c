/*
 * Abstract contract for sending GET and POST requests, by request id or by path, with a request
 * object. The listener receives either a response and a flag telling whether it came from the
 * local cache, or an error status and message.
 */
package com.privolin.pplive.api;

import com.privolin.pplive.model.request.ReqObj;
import com.privolin.pplive.model.response.ResObj;

public abstract class ApiClient {

    public static interface RequestListener {
        void onRequestError(String url, int errorStatusCode, String errorMessage);
        void onRequestSuccess(String url, ResObj response, boolean fromLocalCache);
    }


    public abstract void GET(int reqId, String apiPath, ReqObj reqObj);
    public abstract void GET(String url, boolean fromCache, String... paths);
    public abstract void POST(int reqId, String apiPath, ReqObj reqObj);
    public abstract void POST(String apiPath, ReqObj reqObj);

}
