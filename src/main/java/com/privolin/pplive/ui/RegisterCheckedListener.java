/*
 * Re-checks the register form whenever a checkbox changes. The next-step button is enabled only
 * when the fragment's isInputValid returns true.
 */
package com.privolin.pplive.ui;

import android.widget.CompoundButton;

/**
 * 注册页面复选框的监听器
 */
class RegisterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FragmentRegister fragment;

    RegisterCheckedListener(FragmentRegister fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.nextStepButton.setEnabled(fragment.isInputValid());
    }
}
