package com.privolin.pplive.ui;

import android.text.Editable;

import com.privolin.pplive.model.SimpleTextWatcher;

class StoreTextWatcher extends SimpleTextWatcher {

    final FragmentShopSetting fragment;

    StoreTextWatcher(FragmentShopSetting fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-checks the whole form, not just the edited field.
        fragment.openStoreBtn.setEnabled(!fragment.isFormInvalid());
    }
}
