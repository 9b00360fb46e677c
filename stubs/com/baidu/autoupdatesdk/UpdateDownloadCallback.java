// Stand-in for the Baidu auto-update SDK: progress of a download started without UI.
package com.baidu.autoupdatesdk;

public interface UpdateDownloadCallback {
    void onStart();

    void onDownloadComplete(String apkPath);

    void onFail(Throwable error, String message);
}
