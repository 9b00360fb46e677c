package com.privolin.pplive.ui.customeview;

import android.view.ViewTreeObserver;

/**
 * One-shot hook before the first draw: shows the placeholder bar or the search field according to
 * the view's closed state, so the two never appear together.
 */
class SearchPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final CustomSearchView view;

    SearchPreDrawListener(CustomSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.searchView.getViewTreeObserver().removeOnPreDrawListener(this);
        view.setSearchViewVisible(!view.isSearchViewClosed());
        return true;
    }
}
