/*
 * Starts a file upload through OssUtils and reports the outcome to whichever of two listener
 * styles the uploader was built with. upload hands OssUtils an UploadCallback carrying this
 * uploader, the remote name and the source path; that callback later reads the uploader's listener
 * fields and posts notifications to the UI thread.
 */
package com.privolin.pplive.util;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.model.OSSException;

public class OssUploader {

	public interface UploadListener {
		public void onUploadFailure(String sourceFilePath, String uploadFileRemoteName, OSSException exception);

		public void onUploadProgress(String sourceFilePath, String uploadFileRemoteName, int currentSize, int totalSize);

		public void onUploadSuccess(String sourceFilePath, String uploadFileRemoteName);
	}

	/**
	 * 
	 * @deprecated 
     * 请使用 UploadListener 。
	 */
	@Deprecated
	public interface DeprecatedUploadListener {
		public void onUploadFailure(String uploadFileRemoteName, OSSException exception);

		public void onUploadProgress(String uploadFileRemoteName, int currentSize, int totalSize);

		public void onUploadSuccess(String uploadFileRemoteName, String sourceFilePath);
	}

	/**
	 * Package-visible so UploadCallback and its tasks can read them; each constructor sets only
	 * one, leaving the other null.
	 */
	UploadListener uploadListener;
	DeprecatedUploadListener deprecatedListener;

	public OssUploader(DeprecatedUploadListener dListener) {
		this.deprecatedListener = dListener;
	}

	public OssUploader(UploadListener listener) {
		this.uploadListener = listener;
	}

	public void upload(String sourceFilePath, String uploadFileRemoteName, String uploadFileBucketName) {
        // An empty source path is reported to CrashReporter and nothing is uploaded, so no
        // listener is called.
        if (TextUtils.isEmpty(sourceFilePath)) {
            Throwable t = new Throwable("源文件路径为空: " + sourceFilePath);
            com.privolin.pplive.thirdparty.crash.CrashReporter.postCatchedException(t);
            return;
        }

        try {
            OssUtils ossUtils = OssUtils.getOssUtils();
            ossUtils.uploadFileToOSS(uploadFileBucketName, uploadFileRemoteName, sourceFilePath, new UploadCallback(this, uploadFileRemoteName, sourceFilePath));
        } catch (Exception e) {
            // Exceptions thrown while starting the upload are reported to CrashReporter and not
            // rethrown.
            Throwable t = new Throwable("" + e.getMessage());
            com.privolin.pplive.thirdparty.crash.CrashReporter.postCatchedException(t);
        }
	}

	public void removeListener() {
		// Clears only deprecatedListener; an UploadListener set by the other constructor stays and
		// is still notified.
		this.deprecatedListener = null;
	}
}
