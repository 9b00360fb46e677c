/*
 * Handles the selector's failed-location dialog: the positive button shows the loading view and
 * requests a new fix, which reports through the selector's location callbacks, and any other
 * button closes the selector.
 */
package com.privolin.pplive.activity.map;

import android.content.DialogInterface;

/**
 * @file LocateRetryListener.java
 * @package com.privolin.pplive.activity.map
 */
class LocateRetryListener implements DialogInterface.OnClickListener {

    final ActivityMapAddrSelector selector;

    LocateRetryListener(ActivityMapAddrSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            dialog.dismiss();
            selector.showLoadingView(true);
            selector.locationHelper.locate();
        } else {
            selector.finish();
        }
    }
}
