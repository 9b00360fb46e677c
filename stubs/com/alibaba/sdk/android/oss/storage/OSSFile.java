// Stand-in for the Aliyun OSS 1.x SDK: uploads copy the file to <storage root>/<bucket>/<objectKey> on a background thread.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Nothing reaches an OSS server here. An upload with no file set, or a failed local copy, reaches
 * onFailure with code LocalIOError, status -1 and an empty request id. onProgress fires once for
 * each 64 KB read, on the upload thread.
 */
public class OSSFile {
    private final OSSBucket bucket;
    private final String objectKey;
    private final File root;
    private File source;

    public OSSFile(OSSBucket bucket, String objectKey, File root) {
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.root = root;
    }

    public void setUploadFilePath(String path, String contentType) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        source = file;
    }

    public TaskHandler uploadInBackground(final SaveCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copy();
                } catch (IOException e) {
                    OSSResponseInfo info = new OSSResponseInfo("LocalIOError", -1, String.valueOf(e.getMessage()), "", bucket.hostId);
                    callback.onFailure(objectKey, new OSSException(bucket.name, info, e));
                    return;
                }
                callback.onSuccess(objectKey);
            }

            private void copy() throws IOException {
                if (source == null) {
                    throw new IOException("no upload file set for " + objectKey);
                }
                File target = new File(new File(root, bucket.name), objectKey);
                File dir = target.getParentFile();
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    throw new IOException("cannot create " + dir);
                }
                int total = (int) source.length();
                InputStream in = new FileInputStream(source);
                try {
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[64 * 1024];
                        int done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            callback.onProgress(objectKey, done, total);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        }, "oss-upload");
        thread.start();
        return new TaskHandler(thread);
    }
}
