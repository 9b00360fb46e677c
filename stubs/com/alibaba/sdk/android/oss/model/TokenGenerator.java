// Stand-in for the Aliyun OSS 1.x SDK: signs requests (the app supplies the implementation).
package com.alibaba.sdk.android.oss.model;

public abstract class TokenGenerator {
    public abstract String generateToken(String httpMethod, String md5, String type, String date, String ossHeaders, String resource);
}
