/*
 * Receives the outcome of one image in the compressing upload chain. It passes progress, success
 * and failure on to the uploader's listener and starts the next index with the same target size.
 * On failure it also builds a detailed error text from the storage exception and sends it to the
 * crash reporter and the log.
 */
package com.privolin.pplive.util;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;
import com.privolin.pplive.model.AliyunUploadListener;
import com.privolin.pplive.thirdparty.crash.CrashReporter;

class CompressedUploadListener implements AliyunUploadListener {

    /**
     * tag1 and tag2 receive targetWidth and targetHeight from BulkImageUploader.upload and are
     * handed back unchanged for the next image.
     */
    CompressedUploadListener(BulkImageUploader uploader, BulkImageUploader.UploadImage image, int index, int tag1, int tag2){
        this.uploader = uploader;
        this.image = image;
        this.index = index;
        this.tag1 = tag1;
        this.tag2 = tag2;
    }

    final BulkImageUploader uploader;
    final BulkImageUploader.UploadImage image;
    final int index;
    final int tag1;
    final int tag2;

    @Override
    public void onSuccess(String cloudKey, String url) {
        // On the last index, onFinished follows the success callback. The upload call after it
        // then finds index + 1 out of range and returns.
        if (uploader.listener != null) {
            uploader.listener.onImageUploadSucceed(image);
            if (index == uploader.images.size() - 1)
                uploader.listener.onFinished(uploader.failedImages);
        }

        // Skipped after cancelUploading, which ends the chain at this image.
        if (!uploader.cancelled) {
            uploader.upload(index+ 1 ,tag1,tag2);
        }
    }

    @Override
    public void onProgress(String cloudKey, int progress, int total) {
        if (uploader.listener != null)
            uploader.listener.onImageUploadProgress(image, progress, total);
    }

    @Override
    public void onFailure(String cloudKey, OSSException ossException) {

        //log detail
        String buckedName = ossException.getBucketName();
        OSSResponseInfo info = ossException.getOssRespInfo();
        // These defaults stay in the message when the exception carries no response info, with
        // statusCode left as -1.
        String code = "";
        String message = "";
        String reqeustId = "";
        String hostId = "";
        int statusCode = -1;

        if (info != null) {
            code = info.getCode();
            statusCode = info.getStatusCode();
            message = info.getMessage();
            reqeustId = info.getRequestId();
            hostId = info.getHostId();
        }

        StringBuilder errorBuilder = new StringBuilder("图片上传失败\n");
        errorBuilder.append("buckedName = ").append(buckedName)
                .append(",cloudKey = ").append("" + cloudKey)
                .append(",statusCode = ").append("" + statusCode)
                .append(",code = ").append(code)
                .append(",message = ").append(message)
                .append("reqeustId = ").append(reqeustId)
                .append(",hostId = ").append(hostId);

        String errorMsg = errorBuilder.toString();
        // Wrapped in a Throwable so it is reported as a caught exception without crashing.
        CrashReporter.postCatchedException(new Throwable(errorMsg));
        LogUtils.e(errorMsg);

        // The next upload is started before the listener hears about this failure, so the two
        // callbacks can interleave.
        uploader.failedImages.add(image);
        if (!uploader.cancelled)
            uploader.upload(index + 1,tag1 ,tag2);

        if (uploader.listener != null) {
            uploader.listener.onImageUploadFailed(image);
            // For the last image, failedImages already includes this one when onFinished is
            // called.
            if (index == uploader.images.size() - 1 && !uploader.cancelled)
                uploader.listener.onFinished(uploader.failedImages);
        }
    }
}
