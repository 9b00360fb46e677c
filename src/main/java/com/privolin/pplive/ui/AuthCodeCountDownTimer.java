/*
 * Counts down after an auth code is requested. It writes the seconds left into the fragment's auth
 * code button and re-enables it when time runs out.
 */
package com.privolin.pplive.ui;

import android.os.CountDownTimer;

import com.privolin.pplive.R;

/**
 * 验证码获取之后的倒计时
 */
class AuthCodeCountDownTimer extends CountDownTimer {
    final FragmentPayPasswordSendCode fragment;

    AuthCodeCountDownTimer(FragmentPayPasswordSendCode fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,400 ms left shows as 59.
        fragment.authCodeButton.setText(fragment.getString(R.string.place_holder_second).replace("#second", (millisUntilFinished / 1000) + ""));
    }

    @Override
    public void onFinish() {
        fragment.authCodeButton.setEnabled(true);
        fragment.authCodeButton.setText(R.string.get);
    }
}
