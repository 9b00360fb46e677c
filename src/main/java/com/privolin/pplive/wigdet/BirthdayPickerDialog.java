/*
 * Narrows the general date-time picker to a birthday picker by lowering its earliest year and
 * switching off the two trailing fields; the nested builder fills in button texts, listeners and
 * title before handing back the dialog.
 */
package com.privolin.pplive.wigdet;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * Date picker for birthdays: year, month and day only, years from 1900 up to the current one.
 */
public class BirthdayPickerDialog extends DateTimePickerDialog {

    public BirthdayPickerDialog(Context context, Calendar calendar) {
        super(context, calendar);
    }

    @Override
    protected void initCurrentDate() {
        // The parent's setup runs first, so the 1900 floor set next replaces its minimum year.
        super.initCurrentDate();
        minYear = 1900;
    }

    @Override
    protected void afterInit() {
        setShowDate(true, true, true, false, false);
    }

    public static class Builder {
        private final BirthdayPickerDialog dialog;

        public Builder(Context context, Calendar calendar) {
            dialog = new BirthdayPickerDialog(context, calendar);
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            dialog.rightText = text;
            dialog.rightListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            dialog.leftText = text;
            dialog.leftListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        /**
         * Returns the same dialog the builder has been filling, so repeated calls give one
         * instance.
         */
        public BirthdayPickerDialog create() {
            return dialog;
        }
    }
}
