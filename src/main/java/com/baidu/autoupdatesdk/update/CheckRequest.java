package com.baidu.autoupdatesdk.update;

import android.content.Context;

/**
 * A request for the latest version, see RequestManager.
 */
class CheckRequest {
    final Context context;

    CheckRequest(Context context) {
        this.context = context;
    }

    static CheckRequest create(Context context) {
        return new CheckRequest(context.getApplicationContext());
    }
}
