/*
 * Handler callback that dismisses the activity's loading dialog for every message it receives,
 * whatever its what code.
 */
package com.privolin.pplive.ui;

import android.os.Handler;
import android.os.Message;

/**
 * 活动的消息处理
 */
class ActivityMessageHandler implements Handler.Callback {

    /**
     * 主体对象{@code ActivityBase}
     */
    final ActivityBase activity;

    /**
     * 构造函数
     */
    ActivityMessageHandler(ActivityBase activity) {
        this.activity = activity;
    }

    /**
     * 接受消息
     */
    @Override
    public boolean handleMessage(Message msg) {
        activity.dismissLoadingDialog();
        // Returning false lets the Handler's own handleMessage still run after this callback.
        return false;
    }
}
