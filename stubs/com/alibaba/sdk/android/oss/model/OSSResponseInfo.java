// Stand-in for the Aliyun OSS 1.x SDK: details of a failed request.
package com.alibaba.sdk.android.oss.model;

public class OSSResponseInfo {
    private final String code;
    private final int statusCode;
    private final String message;
    private final String requestId;
    private final String hostId;

    public OSSResponseInfo(String code, int statusCode, String message, String requestId, String hostId) {
        this.code = code;
        this.statusCode = statusCode;
        this.message = message;
        this.requestId = requestId;
        this.hostId = hostId;
    }

    public String getCode() {
        return code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHostId() {
        return hostId;
    }
}
