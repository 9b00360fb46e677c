package com.privolin.pplive.ui;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class InputTextWatcher extends SimpleTextWatcher {

    final FragmentFindPwd fragment;

    InputTextWatcher(FragmentFindPwd fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-checks the whole form, not just the edited field.
        fragment.nextButton.setEnabled(fragment.hasAllInputs());
    }
}
