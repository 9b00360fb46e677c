package com.privolin.pplive.ui.customeview;

import android.view.View;

/**
 * A tap on the placeholder bar opens the real search field.
 */
class FakeSearchClickListener implements View.OnClickListener {

    final CustomSearchView view;

    FakeSearchClickListener(CustomSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSearchViewVisible(true);
    }
}
