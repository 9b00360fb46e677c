/*
 * Closes the given TimeRangePickerDialog on any click; the dialog uses it for buttons with no
 * listener of their own.
 */
package com.privolin.pplive.wigdet;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final TimeRangePickerDialog dialog;

    DismissClickListener(TimeRangePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
