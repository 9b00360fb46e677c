/*
 * Handles the selector's confirm dialog: the positive button returns selectedLocation to the
 * caller under "location_info" with RESULT_OK and closes the selector, while any other button only
 * dismisses the dialog so the choice can still change.
 */
package com.privolin.pplive.activity.map;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * @file ConfirmLocationListener.java
 * @package com.privolin.pplive.activity.map
 */
class ConfirmLocationListener implements DialogInterface.OnClickListener {
    final ActivityMapAddrSelector selector;

    ConfirmLocationListener(ActivityMapAddrSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            Intent data = new Intent();
            data.putExtra("location_info", selector.selectedLocation);
            selector.setResult(Activity.RESULT_OK, data);
            selector.finish();
        } else {
            dialog.dismiss();
        }
    }
}
