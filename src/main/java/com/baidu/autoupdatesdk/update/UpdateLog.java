/*
 * Sends SDK messages to the Android debug log under the given tag.
 */
package com.baidu.autoupdatesdk.update;

import android.util.Log;

class UpdateLog {
    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
