package com.baidu.autoupdatesdk.update;

import android.os.Handler;
import android.os.Looper;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.ResultCallback;

class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private final Handler main = new Handler(Looper.getMainLooper());

    static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Answers with status 0 and BDAutoUpdateSDK.getLatestVersion() (null: no update) on the main
     * looper. A silent request records that version as the local update info.
     */
    void execute(CheckRequest request, final ResultCallback<AppUpdateInfo> callback) {
        final AppUpdateInfo info = BDAutoUpdateSDK.getLatestVersion();
        if (request instanceof SilentCheckRequest && info != null) {
            UpdateStorage.saveLocalUpdateInfo(request.context, info);
        }
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(0, null, info);
                }
            });
        }
    }
}
