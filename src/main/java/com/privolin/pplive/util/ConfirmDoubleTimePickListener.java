/*
 * Confirm-button handler for the time-range dialog. It converts the start and end calendars to
 * long values with TimeRangePickerDialog.getFormatTime, reports both to the listener, then
 * dismisses the dialog.
 */
package com.privolin.pplive.util;

import android.view.View;

import com.privolin.pplive.ui.listener.DoubleTimePickListener;
import com.privolin.pplive.wigdet.TimeRangePickerDialog;

final class ConfirmDoubleTimePickListener implements View.OnClickListener {
    final DoubleTimePickListener listener;
    ConfirmDoubleTimePickListener(DoubleTimePickListener l){
        listener = l;
    }
    @Override
    public void onClick(View v) {
        long startTime = TimeRangePickerDialog.getFormatTime(TimeDialogs.doubleTimePickDialog.getStartCalendar());
        long endTime = TimeRangePickerDialog.getFormatTime(TimeDialogs.doubleTimePickDialog.getEndCalendar());
        // The listener runs before dismiss, so the dialog is still showing while the callback
        // executes.
        listener.onDoubleTimePick(startTime, endTime);
        TimeDialogs.doubleTimePickDialog.dismiss();
    }
}
