package com.privolin.pplive.model;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface AliyunUploadListener {
	
    /**
     * 上传成功的请求方法
     * @param fileUrl
     *        文件Url
     * @param objectKey
     *        object在OSS存储的名字
     */
    public void onSuccess(String objectKey, String fileUrl);

    /**
     * 上传失败的请求方法
     * @param objectKey
     *        object在OSS存储的名字
     */
    public void onFailure(String objectKey, OSSException e);
	
    void onProgress(String objectKey, int currentSize, int totalSize);
}
