/*
 * Handles the coordinate viewer's retry dialog: the positive button shows the loading view and
 * locates again, reporting through ActivityMapPosition's callbacks, and any other button closes
 * the viewer.
 */
package com.privolin.pplive.activity.map;

import android.content.DialogInterface;

/**
 * @file PositionRetryListener.java
 * @package com.privolin.pplive.activity.map
 */
class PositionRetryListener implements DialogInterface.OnClickListener {

    final ActivityMapPosition position;

    PositionRetryListener(ActivityMapPosition position) {
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            dialog.dismiss();
            position.showLoadingView(true);
            position.locationHelper.locate();
        } else {
            position.finish();
        }
    }
}
