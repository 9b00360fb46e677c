/*
 * Wraps a message so the fee fragment's showTipDialog can be run later as a posted Runnable.
 */
package com.privolin.pplive.ui;

/**
 * 展示提示信息的Runnable
 */
class ShowTipRunnable implements Runnable {
    final FragmentPayFee fragment;
    final String message;

    ShowTipRunnable(FragmentPayFee fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.showTipDialog(message);
    }
}
