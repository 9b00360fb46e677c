/*
 * Cancel-button handler that dismisses the date-time dialog stored statically in TimeDialogs.
 */
package com.privolin.pplive.util;

import android.view.View;

final class CancelTimePickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TimeDialogs.timePickDialog.dismiss();
    }
}
