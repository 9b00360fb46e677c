/*
 * Receives the outcome of one image in the uncompressed upload chain started by
 * BulkImageUploader.upload(). It passes progress and results on to the uploader's listener and
 * continues with uploadAt(index + 1) unless cancelled. Its flow matches CompressedUploadListener,
 * but without resizing or error logging.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.privolin.pplive.model.AliyunUploadListener;

class SequentialUploadListener implements AliyunUploadListener {

    SequentialUploadListener(BulkImageUploader uploader, BulkImageUploader.UploadImage image, int index){
        this.uploader = uploader;
        this.image = image;
        this.index = index;
    }

    final BulkImageUploader uploader;
    final BulkImageUploader.UploadImage image;
    final int index;

    @Override
    public void onSuccess(String cloudKey, String url) {
        if (uploader.listener != null) {
            uploader.listener.onImageUploadSucceed(image);
            // onFinished is sent only when this is the last index of the list.
            if (index == uploader.images.size() - 1)
                uploader.listener.onFinished(uploader. failedImages);
        }

        if (!uploader.cancelled) {
            uploader.uploadAt(index + 1);
        }
    }

    @Override
    public void onProgress(String cloudKey, int progress, int total) {
        if (uploader.listener != null)
            uploader.listener.onImageUploadProgress(image, progress, total);
    }

    @Override
    public void onFailure(String cloudKey, OSSException exception) {
        // The next upload starts before onImageUploadFailed reaches the listener.
        uploader.failedImages.add(image);
        if (!uploader.cancelled)
            uploader.uploadAt(index + 1);

        if (uploader.listener != null) {
            uploader.listener.onImageUploadFailed(image);
            // For the last image, failedImages already includes this one when onFinished is
            // called.
            if (index == uploader.images.size() - 1 && !uploader.cancelled)
                uploader.listener.onFinished(uploader. failedImages);
        }
    }
}
