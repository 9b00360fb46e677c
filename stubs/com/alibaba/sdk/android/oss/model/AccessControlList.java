// Stand-in for the Aliyun OSS 1.x SDK: bucket access levels.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE, PUBLIC_READ, PUBLIC_READ_WRITE
}
