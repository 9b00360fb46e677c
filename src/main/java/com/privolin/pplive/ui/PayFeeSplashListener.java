/*
 * On any button of the unpaid notice, opens the fee payment page inside ActivityLogin, provided
 * the home fragment still has its activity.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

import com.privolin.pplive.Constants;

/**
 * 未缴费提示对话框的点击监听器
 */
class PayFeeSplashListener implements DialogInterface.OnClickListener {
    final MainItemClickListener parent;

    PayFeeSplashListener(MainItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (parent.fragment.activity != null) {
            // 跳转到缴费页面
            parent.fragment.activity.startActivity(Constants.FRAGMENT_IDS.PAY_FEE, ActivityLogin.class);
        }
    }
}
