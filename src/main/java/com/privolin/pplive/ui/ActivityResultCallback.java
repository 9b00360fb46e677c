/*
 * Callback that receives a request code, a result code and a result bundle.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;

/**
 * 所有活动响应的回调事件
 */
interface ActivityResultCallback {
    void onResult(int requestCode, int resultCode, Bundle data);
}
