package com.privolin.pplive.ui;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class PasswordTextWatcher extends SimpleTextWatcher {

    final FragmentChangePwd fragment;

    PasswordTextWatcher(FragmentChangePwd fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-checks the whole form, not just the edited field.
        fragment.doneButton.setEnabled(!fragment.isInputIncomplete());
    }
}
