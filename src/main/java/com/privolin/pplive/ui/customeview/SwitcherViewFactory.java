/*
 * Supplies the views a ViewSwitcher rotates through, each a new single-line TextView built on the
 * switcher's context.
 */
package com.privolin.pplive.ui.customeview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Makes the single-line text views an AutoSwitchTextSwitcher switches between.
 */
class SwitcherViewFactory implements ViewSwitcher.ViewFactory {

    final AutoSwitchTextSwitcher switcher;

    SwitcherViewFactory(AutoSwitchTextSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(switcher.getContext());
        // A single line with an end ellipsis keeps long text to one row, cut off instead of
        // wrapped.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
