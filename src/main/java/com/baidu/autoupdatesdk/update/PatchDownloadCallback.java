/*
 * Retry hook for a DialogHelper dialog. Retrying restarts the patch download on PatchUpdateManager
 * with the context and update info captured at construction, so a retry always targets the version
 * first offered.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;

import com.baidu.autoupdatesdk.AppUpdateInfo;

class PatchDownloadCallback implements DialogHelper.DialogCallback {
    final Context context;
    final PatchUpdateManager owner;
    final AppUpdateInfo updateInfo;

    PatchDownloadCallback(PatchUpdateManager owner, Context context, AppUpdateInfo updateInfo) {
        this.owner = owner;
        this.context = context;
        this.updateInfo = updateInfo;
    }

    @Override // com.baidu.autoupdatesdk.update.DialogHelper.DialogCallback
    public void onRetry() {
        this.owner.downloadPatch(this.context, this.updateInfo);
    }
}
