/*
 * Logout confirmation dialog handler. Confirming sends a logout request whose response goes to
 * LogoutResponseListener2. Declining clears login info and closes every open activity locally.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.http.ApiManager;

/**
 * 登出对话框的监听事件
 */
class LogoutDialogListener2 implements DialogInterface.OnClickListener {

    /**
     * 当前活动对象
     */
    final ActivityBase activity;

    /**
     * 构造函数
     */
    LogoutDialogListener2(ActivityBase activity) {
        this.activity = activity;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                activity.showLoadingDialog();
                // The request uses what code 0; this listener is passed along so the response
                // handler can reach the activity.
                ApiManager.getHttpUtils().logout(0, new LogoutResponseListener2(this));
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                ActivityBase.clearLoginInfo();
                ActivityBase.closeAllOpenedActivity();
                break;
        }
    }
}
