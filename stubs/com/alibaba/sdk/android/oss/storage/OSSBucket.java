// Stand-in for the Aliyun OSS 1.x SDK: a bucket (a sub-folder of the local stand-in storage).
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

public class OSSBucket {
    final String name;
    String hostId;

    public OSSBucket(String name) {
        this.name = name;
    }

    public void setBucketHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setBucketACL(AccessControlList acl) {
    }
}
