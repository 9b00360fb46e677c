package com.privolin.pplive.ui;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class AuthCodeTextWatcher extends SimpleTextWatcher {

    final FragmentPayPasswordSendCode fragment;

    AuthCodeTextWatcher(FragmentPayPasswordSendCode fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An edited code has not been checked yet, so the next step asks the server again.
        fragment.authCodeState = -1;
    }
}
