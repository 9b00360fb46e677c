// Stand-in for the Aliyun OSS 1.x SDK: HTTP client settings (the local stand-in makes no connections).
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
    public void setConnectTimeout(int ms) {
    }

    public void setSocketTimeout(int ms) {
    }

    public void setMaxConnections(int count) {
    }
}
