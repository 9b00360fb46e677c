/*
 * Non-underlined clickable span that calls the View.OnClickListener at a fixed index of a shared
 * list. It does nothing when the list is null, shorter than index + 1, or holds null at that
 * index.
 */
package com.privolin.pplive.wigdet;

import android.view.View;

import java.util.List;

class ListClickSpan extends PayPasswordDialog.NoUnderlineClickSpan {
    final List listeners;
    final int index;

    ListClickSpan(PayPasswordDialog dialog, List listeners, int index) {
        dialog.super();
        this.listeners = listeners;
        this.index = index;
    }

    @Override
    public void onClick(View widget) {
        if (listeners != null && listeners.size() > index && listeners.get(index) != null) {
            ((View.OnClickListener) listeners.get(index)).onClick(widget);
        }
    }
}
