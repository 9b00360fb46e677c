/*
 * Reads the active network from ConnectivityManager to tell whether any connection is up, or a
 * Wi-Fi one for downloads made without asking.
 */
package com.baidu.autoupdatesdk.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkUtils {
    static boolean isNetworkUsable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Downloads without asking happen only over Wi-Fi.
     */
    static boolean isAutoDownloadAllowed(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both yield null, which both checks treat as
        // unusable.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
