/*
 * Provides two static entry points that build a check request from a context and run it through
 * the shared RequestManager. checkUpdate passes the caller's result callback. checkUpdateSilently
 * passes null, so its caller gets no callback.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.ResultCallback;

public class UpdateLauncher {
    public static void checkUpdate(Context context, ResultCallback<AppUpdateInfo> listener) {
        CheckRequest checkRequest = CheckRequest.create(context);
        RequestManager.getInstance().execute(checkRequest, listener);
    }

    public static void checkUpdateSilently(Context context) {
        SilentCheckRequest silentRequest = SilentCheckRequest.create(context);
        RequestManager.getInstance().execute(silentRequest, null);
    }
}
