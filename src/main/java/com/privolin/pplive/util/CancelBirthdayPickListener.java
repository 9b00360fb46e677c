/*
 * Cancel-button handler that dismisses the birthday dialog stored statically in TimeDialogs.
 */
package com.privolin.pplive.util;

import android.view.View;

final class CancelBirthdayPickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TimeDialogs.birthdayPickDialog.dismiss();
    }
}
