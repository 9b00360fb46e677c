/*
 * Updates the register fragment's auth code button on the UI thread. A positive value shows the
 * seconds left; zero or less restores the get label and enables the button.
 */
package com.privolin.pplive.ui;

/**
 * 剩余时间UI运行
 */
class RemainTimeUiRunnable implements Runnable {
    final RemainTimeListener listener;
    final int remainTime;


    RemainTimeUiRunnable(RemainTimeListener listener, int remainTime) {
        this.listener = listener;
        this.remainTime = remainTime;
    }

    @Override
    public void run() {
        if (remainTime > 0) {
            listener.fragment.mGetAuthCode.setText("剩余" + remainTime + "秒");
        } else {
            listener.fragment.mGetAuthCode.setText("获取");
            listener.fragment.mGetAuthCode.setEnabled(true);
        }
    }
}
