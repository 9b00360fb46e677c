/*
 * Clickable, non-underlined span for the PayPasswordDialog hint text that forwards each click to
 * the listener given at construction, and ignores clicks when that listener is null.
 */
package com.privolin.pplive.wigdet;

import android.view.View;

class ClickSpan extends PayPasswordDialog.NoUnderlineClickSpan {

    final View.OnClickListener listener;

    ClickSpan(PayPasswordDialog dialog, View.OnClickListener listener) {
        dialog.super();
        this.listener = listener;

    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }
}
