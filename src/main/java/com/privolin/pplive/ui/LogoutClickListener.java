/*
 * Handles the logout dialog, which has two outcomes. The negative button only clears local login
 * state, disconnects the messaging service and closes all activities. The positive button shows a
 * loading dialog and asks the server to log out, and LogoutResponseListener handles the reply.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.services.RongCloudMessageService;

/**
 * 退出登录
 */
class LogoutClickListener implements DialogInterface.OnClickListener {
    final ActivityMessageCallback parent;

    LogoutClickListener(ActivityMessageCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_NEGATIVE:
                // 仅清除本地登录信息
                ActivityBase.clearLoginInfo();
                RongCloudMessageService.disconnectRC();
                ActivityBase.closeAllOpenedActivity();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                // 确定退出账号
                parent.activity.showLoadingDialog();
                ApiManager.getHttpUtils().logout(0, new LogoutResponseListener(this));
                break;
        }
    }
}
