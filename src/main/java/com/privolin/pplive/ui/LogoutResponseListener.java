/*
 * Finishes a logout once the server replies, whatever the result. It clears the stored login data,
 * disconnects the RongCloud messaging service, hides the loading dialog and opens the login
 * screen.
 */
package com.privolin.pplive.ui;

import android.content.Intent;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.services.RongCloudMessageService;

// 退出登录后回到登录页
class LogoutResponseListener implements ApiManager.ResponseCallback {
    final LogoutClickListener parent;

    LogoutResponseListener(LogoutClickListener listener) {
        parent = listener;
    }

    @Override
    public void onNetworkResponse(int requestId, NetworkResult result) {
        // The result is not inspected, so a failed logout request still clears local login state.
        ActivityBase.clearLoginInfo();
        RongCloudMessageService.disconnectRC();
        parent.parent.activity.dismissLoadingDialog();
        Intent intent = new Intent(parent.parent.activity, ActivityLogin.class);
        parent.parent.activity.startActivity(intent);
    }
}
