/*
 * Broadcast receiver bound to an activity. It shows the activity's warning view when the network
 * is disconnected and hides it when the network is connected.
 */
package com.privolin.pplive.ui;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.privolin.pplive.broadcast.NetworkChangeReceiver;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.NetworkUtils;

/**
 * 网络变化的观察者
 */
class NetworkStateReceiver extends NetworkChangeReceiver {

    /**
     * 当前活动
     */
    final ActivityBase activity;

    /**
     * 构造函数
     */
    NetworkStateReceiver(ActivityBase activity) {
        super();
        this.activity = activity;
    }

    /**
     * 网络连接状态变化的响应
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; the current state is queried again, using the activity as the
        // context.
        NetworkInfo.State networkState = NetworkUtils.getConnectivityStatus(activity);
        LogUtils.e("网络状态： " + networkState.name());
        // Only CONNECTED and DISCONNECTED change the view; other states such as CONNECTING leave
        // it unchanged. Both calls pass an empty message.
        switch (networkState) {
            case CONNECTED:
                activity.showWarningView(false, "");
                break;
            case DISCONNECTED:
                activity.showWarningView(true, "");
                break;
        }
    }
}
