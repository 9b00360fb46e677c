package com.baidu.autoupdatesdk.update;

import java.io.File;

/**
 * After a silent patch download: a merged apk is recorded by a silent check, a failed patch is
 * deleted.
 */
class SilentPatchMergeListener implements PatchMergeTask.MergeResultCallback {
    final SilentDownloadListener owner;

    SilentPatchMergeListener(SilentDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onMergeResult(boolean isSuccess, String filePath) {
        if (isSuccess) {
            UpdateLauncher.checkUpdateSilently(this.owner.context);
        } else {
            new File(filePath).delete();
        }
    }
}
