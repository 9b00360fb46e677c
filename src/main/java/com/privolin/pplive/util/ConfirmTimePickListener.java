/*
 * Confirm-button handler for the date-time dialog. It formats the dialog's chosen calendar, hands
 * the result to the listener, then dismisses the dialog.
 */
package com.privolin.pplive.util;

import android.view.View;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.wigdet.DateTimePickerDialog;

import java.util.Calendar;

final class ConfirmTimePickListener implements View.OnClickListener {
    final TimePickListener listener;
    ConfirmTimePickListener(TimePickListener l){
        listener = l;
    }
    @Override
    public void onClick(View v) {
        // The dialog comes from the shared static field in TimeDialogs, which the most recent show
        // call replaces.
        Calendar calendar = TimeDialogs.timePickDialog.getSetCalendar();
        listener.onTimePicked(DateTimePickerDialog.getFormatTime(calendar));
        TimeDialogs.timePickDialog.dismiss();
    }
}
