/*
 * Builds an alert dialog around two number pickers placed side by side, year first, then month. On
 * OK it passes their current values to the listener given to setOnDateChangeListener. Cancel has
 * no listener and only closes the dialog.
 */
package com.privolin.pplive.ui.customeview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Dialog picking a year and a month, starting at the current month. Confirming reports the year
 * and the one-based month (1-12).
 */
public class MonthYearPicker extends DialogFragment {

    public interface OnDateChangeListener {
        void onDateChanged(int year, int month);
    }

    /**
     * The lowest selectable year; the highest is the current year.
     */
    private static final int MIN_YEAR = 2000;

    private OnDateChangeListener listener;

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        final NumberPicker yearPicker = new NumberPicker(getActivity());
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(now.get(Calendar.YEAR));
        yearPicker.setValue(now.get(Calendar.YEAR));
        // Without wrapping, scrolling stops at 2000 and at the current year instead of jumping
        // from one end to the other.
        yearPicker.setWrapSelectorWheel(false);
        final NumberPicker monthPicker = new NumberPicker(getActivity());
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar months run 0-11, so adding 1 matches the 1-12 picker: March is 2 in Calendar
        // and 3 here.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);

        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);

        return new AlertDialog.Builder(getActivity())
                .setTitle("选择月份")
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The values are read when OK is tapped, not as the pickers turn; with no
                        // listener set, OK only closes the dialog.
                        if (listener != null) {
                            listener.onDateChanged(yearPicker.getValue(), monthPicker.getValue());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
