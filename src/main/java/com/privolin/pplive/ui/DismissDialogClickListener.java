/*
 * View click handler that closes the given AlertDialog.
 */
package com.privolin.pplive.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 关闭对话框的点击事件
 */
class DismissDialogClickListener implements View.OnClickListener {
    /**
     *  主体{@code FragmentWithdraw}
     */
    final FragmentWithdraw fragment;

    /**
     * 对话框
     */
    final AlertDialog dialog;

    /**
     * 构造函数
     */
    DismissDialogClickListener(FragmentWithdraw fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The isShowing check makes a click on an already closed dialog do nothing; a null dialog
        // is ignored as well.
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }
}
