/*
 * Pull-to-refresh handler for TestCustomePtrHeader: every pull is allowed, and each refresh ends
 * one second later through a delayed message to the activity's refreshHandler.
 */
package com.privolin.pplive.test;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class RefreshHandler implements PtrHandler {
    final TestCustomePtrHeader activity;

    RefreshHandler(TestCustomePtrHeader activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        /** 暂时都能刷新 */
        return true;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        activity.refreshHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
