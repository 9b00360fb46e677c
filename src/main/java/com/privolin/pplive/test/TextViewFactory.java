/*
 * Supplies the TextViews a TextSwitcher cycles between. Each is created with the fragment's host
 * activity and preset to the first broadcast string, so the switcher starts with it.
 */
package com.privolin.pplive.test;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

class TextViewFactory implements ViewSwitcher.ViewFactory {
    final FragmentTextSwitcher fragment;

    TextViewFactory(FragmentTextSwitcher fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(fragment.hostActivity);
        textView.setText(fragment.broadcasts[0]);
        return textView;
    }
}
