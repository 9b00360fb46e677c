/*
 * Public entry for a check-then-download flow driven by the caller's callbacks. checkUpdate stores
 * a CheckUpdateCallback that CheckCallback answers. startDownload stores an UpdateDownloadCallback
 * that DownloadRequestCallback and PatchMergeListener report to. Each call replaces the stored
 * field, so only the latest callback receives results.
 */
package com.baidu.autoupdatesdk.update;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.CheckUpdateCallback;
import com.baidu.autoupdatesdk.UpdateDownloadCallback;

public class UpdateChecker {
    CheckUpdateCallback checkListener;
    UpdateDownloadCallback downloadListener;

    public void checkUpdate(Context context, CheckUpdateCallback listener) {
        if (listener == null) {
            return;
        }
        this.checkListener = listener;
        // The application context is kept so the request does not hold the caller's context.
        Context appCtx = context.getApplicationContext();
        if (NetworkUtils.isNetworkUsable(appCtx)) {
            UpdateLauncher.checkUpdate(appCtx, new CheckCallback(this, appCtx));
        } else {
            // With no usable network, the callback gets (null, null) at once, the same pair a
            // failed check produces.
            this.checkListener.onCheckUpdateCallback(null, null);
        }
    }

    @SuppressLint({"NewApi"})
    public void startDownload(Context context, AppUpdateInfo info, UpdateDownloadCallback listener) {
        if (listener == null) {
            return;
        }
        this.downloadListener = listener;
        // onStart fires before the request is queued, even if the request later fails.
        this.downloadListener.onStart();
        UpdateRequester.getInstance().request(context, UpdateRequester.RequestMode.nouiupdate, info, new DownloadRequestCallback(this, context, info));
    }
}
