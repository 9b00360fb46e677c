package com.privolin.pplive.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.privolin.pplive.model.AliyunUploadListener;
import com.privolin.pplive.thirdparty.crash.CrashReporter;

import java.io.FileNotFoundException;

/**
 * 文件上传类
 */
public class FileUploader {

    String filePath;
    String fileName;
    private String ossFolder;
    Activity activity;

    public FileUploader(String filePath, String fileName, String ossFolder, Activity activity, AliyunUploadListener listener) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.ossFolder = ossFolder;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Package-private so other classes in this package can read the listener directly.
     */
    AliyunUploadListener listener;

    /**
     * A listener that hears only the outcome: the object key on success, or that it failed.
     */
    public static abstract class OosUploadCallback implements AliyunUploadListener {
        public abstract void onUploadSuccess(String objectKey);

        public abstract void onUploadFail();

        @Override
        public void onSuccess(String objectKey, String fileUrl) {
            onUploadSuccess(objectKey);
        }

        @Override
        public void onFailure(String objectKey, OSSException e) {
            onUploadFail();
        }

        @Override
        public void onProgress(String objectKey, int currentSize, int totalSize) {
        }
    }

    /**
     * 上传文件
     * @throws FileNotFoundException
     */
    public void upload() throws FileNotFoundException {
        // A null or empty path is reported to CrashReporter and thrown like a missing file, so
        // the caller learns the upload did not start.
        if (TextUtils.isEmpty(filePath)) {
            CrashReporter.postCatchedException(new Throwable("上传文件路径为空: " + filePath));
            throw new FileNotFoundException("上传文件路径为空");
        }
        // The callback is given this uploader, so results reach the listener through it.
        OssUtils.getOssUtils().uploadFileToOSS(ossFolder, fileName, filePath, new OssUploadCallback(this));
    }

}
