package com.privolin.pplive.ui;

import android.text.Editable;
import android.text.TextUtils;

import com.privolin.pplive.model.SimpleTextWatcher;

class InvitorCodeWatcher extends SimpleTextWatcher {

    final FragmentMyGroup fragment;

    InvitorCodeWatcher(FragmentMyGroup fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The add button is usable only while an invitor code is typed in.
        fragment.addInvitorBtn.setEnabled(!TextUtils.isEmpty(s.toString()));
    }
}
