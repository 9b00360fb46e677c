/*
 * Click handler that forwards a tap to ActivityPostTextDynamic.sendDynamic and holds nothing but
 * that activity.
 */
package com.privolin.pplive.ui;

import android.view.View;

class TextPostClickListener implements View.OnClickListener {

    final ActivityPostTextDynamic activity;

    TextPostClickListener(ActivityPostTextDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDynamic();
    }
}
