/*
 * Dismisses the fee-page dialog on any button. Only the positive button goes on to call the
 * fragment's installWeChat.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;

/**
 * 缴费页面对话框点击监听
 */
class PayFeeDialogListener2 implements DialogInterface.OnClickListener {
    final FragmentPayFee fragment;

    PayFeeDialogListener2(FragmentPayFee fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            fragment.installWeChat();
        }
    }
}
