/*
 * Handles the logout response by clearing login info, dismissing the loading dialog and opening
 * the login screen.
 */
package com.privolin.pplive.ui;

import android.content.Intent;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;

/**
 * 注销请求的回调接口
 */
class LogoutResponseListener2 implements ApiManager.ResponseCallback {

    /**
     * 主体对象{@code LogoutDialogListener2}
     */
    final LogoutDialogListener2 parent;

    /**
     * 构造函数
     */
    LogoutResponseListener2(LogoutDialogListener2 parent) {
        this.parent = parent;
    }

    /**
     * 请求响应
     */
    @Override
    public void onNetworkResponse(int what, NetworkResult result) {
        // The result is not inspected, so a failed logout request ends the session locally the
        // same way a successful one does.
        ActivityBase.clearLoginInfo();
        parent.activity.dismissLoadingDialog();

        Intent intent = new Intent(parent.activity, ActivityLogin.class);
        if (null != parent.activity)
            parent.activity.startActivity(intent);
    }
}
