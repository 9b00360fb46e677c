/*
 * Receives remaining-time ticks from TimerService and forwards each one to the UI thread as a
 * RemainTimeUiRunnable. Ticks are dropped while the fragment has no host activity.
 */
package com.privolin.pplive.ui;

import com.privolin.pplive.services.TimerService;

/**
 * 剩余时间改变的监听器
 */
class RemainTimeListener implements TimerService.OnRemainTimeChangeListener {
    final FragmentRegister fragment;

    RemainTimeListener(FragmentRegister fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRemainTimeChanged(int remainTime) {
        if (fragment.hostActivity != null) {
            fragment.hostActivity.runOnUiThread(new RemainTimeUiRunnable(this, remainTime));
        }
    }
}
