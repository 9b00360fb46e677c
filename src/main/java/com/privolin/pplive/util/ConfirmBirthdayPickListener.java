/*
 * Confirm-button handler for the birthday dialog. It reads the chosen calendar from the dialog
 * stored in TimeDialogs, passes its formatted value to the listener, then dismisses the dialog.
 */
package com.privolin.pplive.util;

import android.view.View;

import com.privolin.pplive.ui.listener.TimePickListener;
import com.privolin.pplive.wigdet.BirthdayPickerDialog;

import java.util.Calendar;

final class ConfirmBirthdayPickListener implements View.OnClickListener {
    final TimePickListener listener;
    ConfirmBirthdayPickListener(TimePickListener l){
        listener = l;
    }
    @Override
    public void onClick(View v) {
        // The static field is read at click time, so this acts on whichever birthday dialog was
        // shown most recently.
        Calendar calendar = TimeDialogs.birthdayPickDialog.getSetCalendar();
        listener.onTimePicked(BirthdayPickerDialog.getFormatTime(calendar));
        TimeDialogs.birthdayPickDialog.dismiss();
    }
}
