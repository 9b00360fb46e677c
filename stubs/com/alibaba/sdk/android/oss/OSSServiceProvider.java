// Stand-in for the Aliyun OSS 1.x SDK: the service entry; uploads go to a local folder, see OSSFile.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.File;

public class OSSServiceProvider {
    private static final OSSServiceProvider INSTANCE = new OSSServiceProvider();

    private Context context;

    public static OSSServiceProvider getService() {
        return INSTANCE;
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator generator) {
    }

    public void setGlobalDefaultHostId(String hostId) {
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
    }

    public void setClientConfiguration(ClientConfiguration configuration) {
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(bucket, objectKey, storageRoot());
    }

    /** Folder that stands for the OSS service: system property oss.stub.root, else the app's cache dir (or java.io.tmpdir) + /oss-stub. */
    File storageRoot() {
        String root = System.getProperty("oss.stub.root");
        if (root != null) {
            return new File(root);
        }
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(base, "oss-stub");
    }
}
