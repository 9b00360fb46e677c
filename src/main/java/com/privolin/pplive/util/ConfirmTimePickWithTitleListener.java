/*
 * Confirm-button handler used by the titled date-time dialog. It formats the chosen calendar,
 * passes it to the listener, then dismisses the dialog.
 */
package com.privolin.pplive.util;

import android.view.View;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.wigdet.DateTimePickerDialog;

import java.util.Calendar;

final class ConfirmTimePickWithTitleListener implements View.OnClickListener {
    final TimePickListener listener;
    ConfirmTimePickWithTitleListener(TimePickListener l){
        listener = l;
    }

    @Override
    public void onClick(View v) {
        // Reads the same timePickDialog field as the untitled variant, so whichever dialog was
        // opened last is the one used.
        Calendar calendar = TimeDialogs.timePickDialog.getSetCalendar();
        listener.onTimePicked(DateTimePickerDialog.getFormatTime(calendar));
        TimeDialogs.timePickDialog.dismiss();
    }
}
