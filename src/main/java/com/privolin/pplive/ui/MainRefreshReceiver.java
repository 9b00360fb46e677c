/*
 * Broadcast receiver that refreshes the home fragment's order count on NEW_ORDER_CREATE_ACTION and
 * ignores every other action.
 */
package com.privolin.pplive.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 刷新主页界面的广播接收器
 */
class MainRefreshReceiver extends BroadcastReceiver {
    final FragmentPPMain fragment;

    MainRefreshReceiver(FragmentPPMain fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (FragmentPPMain.NEW_ORDER_CREATE_ACTION.equals(intent.getAction())) {
            fragment.refreshOrderCount();
        }
    }
}
