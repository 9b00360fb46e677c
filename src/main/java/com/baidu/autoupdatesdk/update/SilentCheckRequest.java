package com.baidu.autoupdatesdk.update;

import android.content.Context;

/**
 * A check made after a download: RequestManager records the latest version as the local update
 * info.
 */
class SilentCheckRequest extends CheckRequest {
    SilentCheckRequest(Context context) {
        super(context);
    }

    static SilentCheckRequest create(Context context) {
        return new SilentCheckRequest(context.getApplicationContext());
    }
}
