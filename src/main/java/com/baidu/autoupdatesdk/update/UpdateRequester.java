package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.autoupdatesdk.AppUpdateInfo;

import java.io.File;

/**
 * Downloads an offered version into UpdateUtils.getDownloadDir: its patch when it has one, else the
 * full apk; and finds what was downloaded.
 */
class UpdateRequester {
    enum RequestMode { nouiupdate, silence }

    interface RequestListener extends DownloadClient.Callback {
        void onDownloadCancel();
    }

    private static final UpdateRequester INSTANCE = new UpdateRequester();

    static UpdateRequester getInstance() {
        return INSTANCE;
    }

    /**
     * A downloaded patch from baseVersionCode to any version but skipVersionCode (-1 skips none), or
     * null.
     */
    String getPatchPath(Context context, int baseVersionCode, int skipVersionCode) {
        File[] files = UpdateUtils.getDownloadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.startsWith(baseVersionCode + "-") && name.endsWith(".xdt")
                        && !name.equals(baseVersionCode + "-" + skipVersionCode + ".xdt")) {
                    return file.getPath();
                }
            }
        }
        return null;
    }

    /**
     * The downloaded (or merged) apk of versionCode, or null.
     */
    String getPatchPath(Context context, int versionCode) {
        File apk = new File(UpdateUtils.getDownloadDir(context), versionCode + ".apk");
        return apk.isFile() ? apk.getPath() : null;
    }

    /**
     * A silent request is cancelled unless NetworkUtils allows downloads without asking.
     */
    void request(Context context, RequestMode mode, AppUpdateInfo info, RequestListener listener) {
        if (mode == RequestMode.silence && !NetworkUtils.isAutoDownloadAllowed(context)) {
            listener.onDownloadCancel();
            return;
        }
        File dir = UpdateUtils.getDownloadDir(context);
        if (TextUtils.isEmpty(info.getAppPatchUrl())) {
            DownloadClient.download(info.getAppUrl(), new File(dir, info.getAppVersionCode() + ".apk"), listener);
        } else {
            String name = UpdateUtils.getVersionCode(context) + "-" + info.getAppVersionCode() + ".xdt";
            DownloadClient.download(info.getAppPatchUrl(), new File(dir, name), listener);
        }
    }
}
