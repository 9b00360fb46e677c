// Stand-in for the Aliyun OSS 1.x SDK: an upload failure.
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    private final String bucketName;
    private final OSSResponseInfo info;

    public OSSException(String bucketName, OSSResponseInfo info, Throwable cause) {
        super(info.getMessage(), cause);
        this.bucketName = bucketName;
        this.info = info;
    }

    public String getBucketName() {
        return bucketName;
    }

    public OSSResponseInfo getOssRespInfo() {
        return info;
    }
}
