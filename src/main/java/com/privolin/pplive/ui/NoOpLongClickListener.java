package com.privolin.pplive.ui;

import android.view.View;

/**
 * Swallows long presses on a toolbar action view, so they do nothing.
 */
class NoOpLongClickListener implements View.OnLongClickListener {

    final ActivityBase activity;

    NoOpLongClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
