// Stand-in for the Aliyun OSS 1.x SDK: handle of a background upload.
package com.alibaba.sdk.android.oss.storage;

public class TaskHandler {
    final Thread thread;

    TaskHandler(Thread thread) {
        this.thread = thread;
    }
}
