/*
 * Cancel-button handler that dismisses the time-range dialog stored statically in TimeDialogs.
 */
package com.privolin.pplive.util;

import android.view.View;

final class CancelDoubleTimePickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TimeDialogs.doubleTimePickDialog.dismiss();
    }
}
