/*
 * Passes the outcome of a patch merge to the UpdateDownloadCallback reached through
 * DownloadRequestCallback's owner. Success starts a silent check and reports the patched APK path.
 * Failure calls onFail with a RuntimeException.
 */
package com.baidu.autoupdatesdk.update;

class PatchMergeListener implements PatchMergeTask.MergeResultCallback {
    final DownloadRequestCallback owner;

    PatchMergeListener(DownloadRequestCallback owner) {
        this.owner = owner;
    }

    @Override // com.baidu.autoupdatesdk.update.PatchMergeTask.MergeResultCallback
    public void onMergeResult(boolean isSuccess, String filePath) {
        if (isSuccess) {
            UpdateLauncher.checkUpdateSilently(this.owner.context);
            this.owner.owner.downloadListener.onDownloadComplete(ApkInstaller.getPatchedApkPath(this.owner.context, filePath));
            return;
        }
        this.owner.owner.downloadListener.onFail(new RuntimeException("merge patch failed."), "merge patch failed.");
    }
}
