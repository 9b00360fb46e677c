package com.privolin.pplive.ui;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class InputWatcher extends SimpleTextWatcher {

    final FragmentRegister fragment;

    InputWatcher(FragmentRegister fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-checks the whole form, not just the edited field.
        fragment.nextStepButton.setEnabled(fragment.isInputValid());
    }
}
