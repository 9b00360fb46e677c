/*
 * Used after the apply-rejected notice, whichever button is pressed. It closes all opened
 * activities, then starts ActivityLogin on the registration splash page if the home fragment still
 * has its activity.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;

/**
 * 确认登录对话框点击监听
 */
class ConfirmLoginListener implements DialogInterface.OnClickListener {
    final MainItemClickListener parent;

    ConfirmLoginListener(MainItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 如果审核被拒绝，则关闭所有已经存在的Activity，跳转到入驻商家那里。
        ActivityBase.closeAllOpenedActivity();
        if (parent.fragment.activity != null) {
            // 开启登录页面，注册开店
            parent.fragment.activity.startActivity(Constants.FRAGMENT_IDS.REGIST_SPLASH, ActivityLogin.class);
        }
    }
}
