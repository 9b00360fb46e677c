package com.privolin.pplive.ui;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class FormTextWatcher extends SimpleTextWatcher {

    final FragmentAddGoods fragment;

    FormTextWatcher(FragmentAddGoods fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-checks the whole form, not just the edited field.
        fragment.submitButton.setEnabled(!fragment.hasEmptyField());
    }
}
