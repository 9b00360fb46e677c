/*
 * Shows a dialog with year, month, day, hour and minute NumberPickers and returns the chosen
 * values through the button listeners or getSetCalendar. Settings are first stored in fields,
 * usually by Builder through DialogParams.apply. They are read only when onCreate runs at first
 * show, which builds the views, binds the buttons and loads the stored Calendar into the pickers.
 * Changing the year or month recomputes the valid day range. The divider images are placed once
 * after the first layout and then moved by PickerHandler whenever the year picker reports a layout
 * change. Methods that touch the pickers, such as setDate and setShowDate, need onCreate to have
 * run.
 */
package com.privolin.pplive.wigdet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself as the value-change listener of the year and month pickers, so the day range
 * follows them.
 */
public class DateTimePickerDialog extends BaseDialog implements NumberPicker.OnValueChangeListener {
    protected Button rightButton;
    /**
     * When this is null the button falls back to dismissListener; it is read once, in
     * bindListeners.
     */
    protected View.OnClickListener rightListener;
    protected Button leftButton;
    protected View.OnClickListener leftListener;

    protected NumberPicker yearPicker;
    protected NumberPicker monthPicker;
    protected NumberPicker dayPicker;
    protected NumberPicker hourPicker;
    protected NumberPicker minutePicker;
    private View yearContainer;
    private LinearLayout minuteContainer;
    private LinearLayout hourContainer;
    /**
     * Unlike the other show flags, the constructor leaves this false, so the year column stays
     * hidden unless DialogParams.apply sets it. All five flags are read in initViews through
     * setShowDate.
     */
    private boolean showYear;

    protected Calendar calendar;

    protected CharSequence rightText;
    protected CharSequence titleText;
    protected CharSequence leftText;
    /**
     * Lower bound of the year picker. initCurrentDate replaces maxYear with the current year
     * before the picker is ranged, so the default of 2100 only remains if that step fails.
     */
    protected int minYear = 2011;// 年份起始时间
    protected int maxYear = 2100;// 最大的年费选择为当前年
    protected int currentYear = 2100;
    /**
     * currentMonth is kept 1-based, like the month picker.
     */
    protected int currentMonth = 12;
    protected int currentDay = 1;

    /**
     * Month numbers are stored as strings and looked up with String.valueOf(month) in
     * updateDayRange. Month 2 is in neither list, which sends it to the leap-year branch.
     */
    protected String[] longMonths = new String[]{"1", "3", "5", "7",
            "8", "10", "12"};
    protected String[] shortMonths = new String[]{"4", "6", "9", "11"};
    protected String[] minuteValues = new String[]{"0", "10", "20", "30", "40", "50"};

    /**
     * Field initializers run in textual order, so these list views are built after the arrays
     * above are assigned; placing them first would hand Arrays.asList a null array.
     */
    protected final List<String> longMonthList = Arrays.asList(this.longMonths);
    protected final List<String> shortMonthList = Arrays
            .asList(this.shortMonths);
    private boolean showMonth;
    private boolean showDay;
    private boolean showHour;
    private boolean showMinute;
    protected ImageView topDivider;
    protected ImageView bottomDivider;

    /**
     * Turns on every column except the year.
     */
    public DateTimePickerDialog(Context context) {
        super(context);
        this.showMonth = true;
        this.showDay = true;
        this.showHour = true;
        this.showMinute = true;
    }

    /**
     * setDate loads this calendar into the pickers at the end of onCreate; null leaves the pickers
     * at their initial values.
     */
    public DateTimePickerDialog(Context context, Calendar calendar) {
        this(context);
        this.calendar = calendar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.time_picker_dlg_layout);
        // initCurrentDate must precede initViews because the year picker's maximum comes from
        // maxYear. initViews must precede bindListeners and setDate because both use the views it
        // finds. afterInit runs last, once the pickers hold their final values.
        initCurrentDate();
        initViews();
        initExtras();
        bindListeners();
        setDate(this.calendar);
        afterInit();
    }

    /**
     * Reads the present date to set maxYear, so the year picker ends at the current year.
     * Calendar.MONTH is zero-based, hence the +1. Failures are only printed and leave the field
     * defaults in place.
     */
    protected void initCurrentDate() {
        try {
            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            maxYear = currentYear;
            Log.v("tag", "END_YEAR----------" + maxYear);
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            Log.v("tag", "NOW_MOUTH----------" + currentMonth);
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            Log.v("tag", "NOW_DAY----------" + currentDay);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty hook for subclasses, called as the last step of onCreate.
     */
    protected void afterInit() {
    }

    /**
     * Returns the calendar's time as epoch milliseconds.
     */
    public static long getFormatTime(Calendar cal) {
        DecimalFormat p4 = new DecimalFormat("00");
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        return cal.getTimeInMillis();
    }

    private void initExtras() {
    }

    /**
     * Multiplies by display density and adds 0.5 before the int cast, which rounds to nearest:
     * density 1.5 with 15 gives 22.5 + 0.5 = 23.
     */
    public static int pixelsToDip(Resources resources, int pixels) {
        return (int) (resources.getDisplayMetrics().density * pixels + 0.5f);
    }

    /**
     * Runs after initViews. A button without its own listener gets dismissListener, which is
     * already non-null because field initializers run before the constructor body.
     */
    private void bindListeners() {
        this.yearPicker.setOnValueChangedListener(this);
        this.monthPicker.setOnValueChangedListener(this);
        if (leftListener != null) {
            leftButton.setOnClickListener(leftListener);
        } else {
            leftButton.setOnClickListener(dismissListener);
        }
        if (rightListener != null) {
            rightButton.setOnClickListener(rightListener);
        } else {
            rightButton.setOnClickListener(dismissListener);
        }

    }

    private void initViews() {
        this.yearContainer = findViewById(R.id.linearLayout_picker_year);
        this.yearPicker = (NumberPicker) this
                .findViewById(R.id.numberPicker_year);
        // The max is set before the min; the range runs from minYear to the current year.
        this.yearPicker.setMaxValue(this.maxYear);
        this.yearPicker.setMinValue(this.minYear);
        this.yearPicker.setFocusable(true);
        this.yearPicker.setFocusableInTouchMode(true);
        this.yearPicker.setOnValueChangedListener(this);

        this.monthPicker = (NumberPicker) this
                .findViewById(R.id.numberPicker_month);
        this.monthPicker.setMaxValue(12);
        this.monthPicker.setMinValue(1);
        this.monthPicker.setFocusable(true);
        this.monthPicker.setFocusableInTouchMode(true);
        this.monthPicker.setOnValueChangedListener(this);

        this.dayPicker = (NumberPicker) this
                .findViewById(R.id.numberPicker_day);
        // Starts at 31 days; updateDayRange narrows this once a month is known.
        this.dayPicker.setMaxValue(31);
        this.dayPicker.setMinValue(1);
        this.dayPicker.setFocusable(true);
        this.dayPicker.setFocusableInTouchMode(true);

        this.hourPicker = (NumberPicker) this
                .findViewById(R.id.numberPicker_hour);
        this.hourPicker.setMaxValue(23);
        this.hourPicker.setMinValue(0);
        this.hourPicker.setFocusable(true);
        this.hourPicker.setFocusableInTouchMode(true);
        this.minutePicker = (NumberPicker) this
                .findViewById(R.id.numberPicker_minute);
        this.minutePicker.setDataFormat(true);
        this.minutePicker.setMinValue(0);
        this.minutePicker.setMaxValue(59);

        this.minutePicker.setFocusable(true);
        this.minutePicker.setFocusableInTouchMode(true);
        hourContainer = (LinearLayout) findViewById(R.id.linearLayout_picker_hour);
        minuteContainer = (LinearLayout) findViewById(R.id.linearLayout_picker_minute);
        // Applies the show flags that were stored before onCreate.
        setShowDate(showYear, showMonth, showDay, showHour, showMinute);
        // Each layout change of the year picker becomes a what-0 message whose arg1 and arg2 carry
        // the changed rect's top and bottom; PickerHandler uses them to move the dividers.
        yearPicker.setOnPickerLayoutChangeListener(new NumberPicker.OnPickerLayoutChangeListener() {

            @Override
            public void layoutChaned(NumberPicker picker,
                                     Rect containerRect, Rect changedRect) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(0, changedRect.top,
                            changedRect.bottom);
                    handler.sendMessage(msg);
                }

            }
        });
        topDivider = (ImageView) findViewById(R.id.picker_bg_divider_top);
        bottomDivider = (ImageView) findViewById(R.id.picker_bg_divider_bottom);

        final RelativeLayout pickers = (RelativeLayout) findViewById(R.id.linearLayout_pickers_container);
        ViewTreeObserver observer = pickers.getViewTreeObserver();
        // One-shot listener: on the first global layout it removes itself, then aligns the
        // dividers with the top and bottom edges of the pickers container. Later moves come from
        // PickerHandler.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = pickers.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16, so older versions use the
                // earlier-named removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT > 15) {
                    obs = pickers.getViewTreeObserver();
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
                // setY exists from API 11; older versions place the dividers with top margins
                // instead.
                if (Build.VERSION.SDK_INT > 11) {
                    topDivider.setY(pickers.getTop());
                    bottomDivider.setY(pickers.getBottom() - bottomDivider.getHeight());
                } else {
                    RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    topParams.topMargin = pickers.getTop();
                    topDivider.setLayoutParams(topParams);
                    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bottomParams.topMargin = pickers.getBottom();
                    bottomDivider.setLayoutParams(bottomParams);
                }

            }
        });
        rightButton = (Button) findViewById(R.id.date_select_button_right);
        // A button is made visible only when its text was set before onCreate; otherwise it keeps
        // its layout visibility.
        if (rightText != null) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
        }
        leftButton = (Button) findViewById(R.id.date_select_button_left);
        if (leftText != null) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
        }

        // titleText may be null here, which TextView shows as empty text.
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(titleText);
    }

    /**
     * Year hides both its container and its picker, month and day hide only their pickers, and
     * hour and minute hide their containers. It uses views found in initViews, so it works only
     * after onCreate.
     */
    public void setShowDate(boolean showYear, boolean showMonth,
                            boolean showDay, boolean showHour, boolean showMinute) {
        this.yearContainer.setVisibility(showYear ? View.VISIBLE : View.GONE);
        this.yearPicker.setVisibility(showYear ? View.VISIBLE : View.GONE);
        this.monthPicker.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        this.dayPicker.setVisibility(showDay ? View.VISIBLE : View.GONE);
        this.hourContainer.setVisibility(showHour ? View.VISIBLE : View.GONE);
        this.minuteContainer.setVisibility(showMinute ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stores the text, which initViews applies; calling this after the dialog is shown does
     * not change the title.
     */
    @Override
    public void setTitle(CharSequence text) {
        titleText = text;
    }

    /**
     * Called from DialogParams.apply and setOnDateChangedListener. It takes effect only if called
     * before onCreate, where the text and listener are read.
     */
    private void setRightButton(CharSequence text, View.OnClickListener listener) {
        rightText = text;
        rightListener = listener;
    }

    private void setLeftButton(CharSequence text, View.OnClickListener listener) {
        leftText = text;
        leftListener = listener;
    }

    private void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Converts Calendar's zero-based month to the picker's 1-based value, so MONTH 0 shows 1.
     * updateDayRange runs after year, month and day are set, so the day range matches the loaded
     * month. A null date changes nothing, and the pickers must already exist.
     */
    public DateTimePickerDialog setDate(Calendar date) {
        if (date != null) {
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH);
            int day = date.get(Calendar.DAY_OF_MONTH);
            int hour = date.get(Calendar.HOUR_OF_DAY);
            int minute = date.get(Calendar.MINUTE);
            yearPicker.setValue(year);
            monthPicker.setValue(month + 1);
            dayPicker.setValue(day);
            updateDayRange();
            hourPicker.setValue(hour);
            minutePicker.setValue(minute);
        }
        return this;
    }

    /**
     * Builds a Calendar from now and overwrites year through minute, subtracting 1 to return to a
     * zero-based month. Seconds and milliseconds keep the current time's values.
     */
    public Calendar getSetCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1,
                dayPicker.getValue(), hourPicker.getValue(),
                minutePicker.getValue());

        return calendar;
    }

    /**
     * Replaces both buttons. The right one, labeled R.string.sure, reports the values with a
     * 1-based month and then dismisses; the left one, labeled R.string.cancel, only dismisses.
     * With a null listener the right button does nothing. Call this before the dialog is shown.
     */
    public void setOnDateChangedListener(final OnDateChangedListener listener) {
        this.setRightButton(getContext().getString(R.string.sure),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDateChanged(yearPicker.getValue(),monthPicker.getValue(),
                                    dayPicker.getValue(),hourPicker.getValue(),
                                    minutePicker.getValue());
                            dismiss();
                        }
                    }
                });
        this.setLeftButton(getContext().getString(R.string.cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
    }

    /**
     * Resets the day picker's range from the current month and year: listed long months get 31,
     * short months 30, and February gets 29 or 28 by the Gregorian rule. For example, 2000 is
     * divisible by 400, so 29; 2100 is divisible by 100 but not by 400, so 28; 2024 is divisible
     * by 4 but not by 100, so 29.
     */
    private void updateDayRange() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        monthPicker.setMaxValue(12);

        if (longMonthList.contains(String.valueOf(month))) {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(31);
        } else if (shortMonthList.contains(String.valueOf(month))) {
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(30);
        } else {
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(29);
            } else {
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(28);
            }
        }

    }

    /**
     * Only year and month changes affect the number of days; changes to day, hour or minute are
     * ignored.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == this.yearPicker || picker == this.monthPicker) {
            updateDayRange();
        }
    }

    /**
     * month is 1-based, as read from the month picker.
     */
    public interface OnDateChangedListener {
        /**
         * Called upon a date change.
         *
         * @param year        the selected year
         * @param month       the selected month
         * @param day         the selected day
         * @param hour        the current hour
         * @param minute      the current minute
         */
        void onDateChanged(int year, int month, int day, int hour, int minute);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * Default click action for either button when no listener was supplied.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();

        }
    };

    /**
     * Collects settings in DialogParams and applies them to a new dialog in create. The context
     * must be an Activity, since it is cast and given a theme; any other context throws
     * ClassCastException.
     */
    public static class Builder {
        private final DialogParams P;

        public Builder(Context context) {
            Activity activity = (Activity) context;
            activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
            P = new DialogParams(context);
        }

        /**
         * Uses the given calendar as the initial date; the other constructor starts from the
         * current time.
         */
        public Builder(Context context, Calendar calendar) {
            Activity activity = (Activity) context;
            activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
            P = new DialogParams(context, calendar);
        }

        public Builder setTitle(CharSequence title) {
            P.title = title;
            return this;
        }

        public Builder setIcon(int iconId) {
            P.iconRes = iconId;
            return this;
        }

        /**
         * The positive button becomes the right button and the negative one the left; a null
         * listener makes that button dismiss.
         */
        public Builder setPositiveButton(CharSequence text,
                                         View.OnClickListener listener) {
            P.positiveText = text;
            P.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text,
                                         View.OnClickListener listener) {
            P.negativeText = text;
            P.negativeListener = listener;
            return this;
        }

        public Builder showYear(boolean show) {
            P.showYear = show;
            return this;
        }

        public Builder showMonth(boolean show) {
            P.showMonth = show;
            return this;
        }

        public Builder showDay(boolean show) {
            P.showDay = show;
            return this;
        }

        public Builder showHour(boolean show) {
            P.showHour = show;
            return this;
        }

        public Builder showMinute(boolean show) {
            P.showMinute = show;
            return this;
        }

        /**
         * The dialog's views do not exist yet; they are built when it is first shown.
         */
        public DateTimePickerDialog create() {
            DateTimePickerDialog dlg = new DateTimePickerDialog(P.context);
            P.apply(dlg);
            return dlg;
        }
    }

    /**
     * Holds the Builder's values. Month, day, hour and minute start visible, and the year starts
     * hidden.
     */
    public static class DialogParams {
        public final Context context;
        public int iconRes;
        public CharSequence title;
        public CharSequence positiveText;
        public Calendar calendar;
        protected CharSequence negativeText;
        protected View.OnClickListener negativeListener;
        public View.OnClickListener positiveListener;
        public boolean showYear;
        public boolean showMonth;
        public boolean showDay;
        public boolean showHour;
        public boolean showMinute;

        public DialogParams(Context context) {
            this.context = context;
            showMonth = true;
            showDay = true;
            showHour = true;
            showMinute = true;
            calendar = Calendar.getInstance();
        }

        public DialogParams(Context context, Calendar calendar) {
            this.context = context;
            showMonth = true;
            showDay = true;
            showHour = true;
            showMinute = true;
            this.calendar = calendar;
        }

        /**
         * Copies values into the dialog before onCreate reads them. Title, button settings and
         * calendar are copied only when non-null, so the dialog otherwise keeps its own values;
         * the five show flags are always copied.
         */
        public void apply(DateTimePickerDialog dlg) {
            if (title != null) {
                dlg.setTitle(title);
            }
            if (positiveText != null) {
                dlg.setRightButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                dlg.setLeftButton(negativeText, negativeListener);
            }

            if (this.calendar != null) {
                dlg.setCalendar(calendar);
            }
            dlg.showYear = showYear;
            dlg.showMonth = showMonth;
            dlg.showDay = showDay;
            dlg.showHour = showHour;
            dlg.showMinute = showMinute;
        }

    }

    /**
     * Created while the dialog is constructed, so it uses the Looper of the thread that constructs
     * the dialog. The year picker's layout listener posts to it.
     */
    @SuppressLint("HandlerLeak") protected Handler handler = new PickerHandler(this);

}
