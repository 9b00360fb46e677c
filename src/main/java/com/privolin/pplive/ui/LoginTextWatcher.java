package com.privolin.pplive.ui;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class LoginTextWatcher extends SimpleTextWatcher {

    final FragmentLogin fragment;

    LoginTextWatcher(FragmentLogin fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-checks the whole form, not just the edited field.
        fragment.nextStepBtn.setEnabled(fragment.isInputFilled());
    }
}
