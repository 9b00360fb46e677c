/*
 * Cancel-button handler for the titled variant; it dismisses the same date-time dialog field in
 * TimeDialogs.
 */
package com.privolin.pplive.util;

import android.view.View;

final class CancelTimePickWithTitleListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TimeDialogs.timePickDialog.dismiss();
    }
}
