/*
 * Handler for the dialog shown after a withdrawal. Every button closes the dialog and finishes the
 * host activity; confirming also opens ActivityPurse.
 */
package com.privolin.pplive.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 提现dialog的监听器
 */
class WithdrawDialogListener implements DialogInterface.OnClickListener {
    /**
     * 主体对象{@code FragmentWithdraw}
     */
    final FragmentWithdraw fragment;

    /**
     * 构造函数
     */
    WithdrawDialogListener(FragmentWithdraw fragment) {
        this.fragment = fragment;
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Finishing the host activity removes it from the back stack, so leaving the purse screen
        // does not return to the withdrawal screen.
        fragment.hostActivity.finish();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            Intent intent = new Intent(fragment.getContext(), ActivityPurse.class);
            fragment.startActivity(intent);
        }
    }
}
