/*
 * Lets the user pick a start and an end time of day, each as an hour and a minute on four
 * NumberPickers. TimeRangeBuilder gathers the title, button texts, listeners and two Calendars
 * into TimeRangeParams, and create copies them into the dialog's fields before any view exists.
 * onCreate runs when the dialog is first shown: it inflates the layout, moves those fields into
 * the views, binds the buttons and loads the calendars' hours and minutes into the pickers.
 * getStartCalendar and getEndCalendar later write the picked values back into the same Calendar
 * objects.
 */
package com.privolin.pplive.wigdet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privolin.pplive.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间区间选择
 */
public class TimeRangePickerDialog extends BaseDialog implements NumberPicker.OnValueChangeListener{
	
	/**
	 * Builds a TimeRangePickerDialog. The context must be an Activity, because it is cast and
	 * given the SampleTheme_Light_WrapWidth theme.
	 */
	public static class TimeRangeBuilder {
		private final TimeRangeParams params;

		/**
		 * With this constructor both calendars are taken from Calendar.getInstance now, so the
		 * pickers open at the current hour and minute.
		 */
		public TimeRangeBuilder(final Context context) {
			final Activity activity = (Activity) context;
			activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
			this.params = new TimeRangeParams(context);
		}
		
		/**
		 * The calendars are kept by reference. apply skips a null one, which leaves the matching
		 * dialog field null.
		 */
		public TimeRangeBuilder(final Context context, Calendar startCalendar, Calendar endCalendar) {
			final Activity activity = (Activity) context;
			activity.setTheme(R.style.SampleTheme_Light_WrapWidth);
			this.params = new TimeRangeParams(context, startCalendar, endCalendar);
		}

		public TimeRangeBuilder setTitle(final CharSequence title) {
			this.params.title = title;
			return this;
		}

		public TimeRangeBuilder setIcon(final int iconResId) {
			this.params.iconResId = iconResId;
			return this;
		}

		public TimeRangeBuilder setPositiveButton(final CharSequence text,
				final View.OnClickListener clickListener) {
			this.params.positiveText = text;
			this.params.positiveListener = clickListener;
			return this;
		}

		public TimeRangeBuilder setNegativeButton(final CharSequence text,
				final View.OnClickListener clickListener) {
			this.params.negativeText = text;
			this.params.negativeListener = clickListener;
			return this;
		}

		/**
		 * The new dialog has no views yet. apply only stores values, and onCreate fills the
		 * pickers and buttons from them.
		 */
		public TimeRangePickerDialog create() {
			final TimeRangePickerDialog picker = new TimeRangePickerDialog(
					this.params.context);
			this.params.apply(picker);
			return picker;
		}
	}
	
	public static class TimeRangeParams {
		public final Context context;
		public int iconResId;
		public CharSequence title;
		
		public Calendar startCalendar;
		public Calendar endCalendar;
		
		public View.OnClickListener positiveListener;
		public CharSequence positiveText;
		protected View.OnClickListener negativeListener;
		protected CharSequence negativeText;

		public TimeRangeParams(Context context) {
			this.context = context;
			startCalendar = Calendar.getInstance();
			endCalendar = Calendar.getInstance();
		}
		
		public TimeRangeParams(Context context, Calendar startCalendar, Calendar endCalendar) {
			this.context = context;
			this.startCalendar = startCalendar;
			this.endCalendar = endCalendar;
		}

		public void apply(TimeRangePickerDialog picker) {
			if (this.title != null) {
				picker.setTitle(this.title);
			}

			if (this.positiveText != null) {
				picker.setRightButton(this.positiveText, this.positiveListener);
			}

			if (this.negativeText != null) {
				picker.setLeftButton(this.negativeText, this.negativeListener);
			}
			
			if (this.startCalendar != null) {
				picker.setStartCalendar(this.startCalendar);
			}
			
			if (this.endCalendar != null) {
				picker.setEndCalendar(this.endCalendar);
			}
		}
	} 
	
	/**
	 * Multiplies by the display density and rounds half up by adding 0.5 before truncating. For
	 * example, 3 pixels at density 1.5 gives (int)(4.5 + 0.5) = 5.
	 */
	public static int pixelsToDip(final Resources res, final int pixels) {
        final DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) ((pixels * metrics.density) + 0.5f);
	}
	
	/**
	 * Year and date defaults. In onCreate, initCurrentDate replaces endYear, maxYear, currentMonth
	 * and currentDay with today's values.
	 */
	protected int minYear = 1900;
	protected int maxYear = 2100;
	protected int endYear = 2100;
	protected int currentMonth = 12;
	protected int currentDay = 1;
	protected CharSequence title;
	protected CharSequence rightText;
	protected CharSequence leftText;
	protected View.OnClickListener rightClickListener;
	protected View.OnClickListener leftClickListener;
	/**
	 * Fallback for any button without its own listener, so such a button closes the dialog.
	 */
	private final View.OnClickListener dismissListener = new DismissClickListener(this);
	protected Button rightButton;
	protected Button leftButton;

	protected NumberPicker startHourPicker;
	protected NumberPicker startMinutePicker;
	protected NumberPicker endHourPicker;
	protected NumberPicker endMinutePicker;
	
	protected Calendar startCalendar;
	protected Calendar endCalendar;
	
	protected ImageView topDivider;
	protected ImageView bottomDivider;

	protected String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
	protected String[] shortMonths = { "4", "6", "9", "11" };

	/**
	 * These must follow the arrays in declaration order, so the arrays exist when these
	 * initializers run. Arrays.asList wraps the arrays, so a write to an array element shows in
	 * its list.
	 */
	protected final List<String> longMonthList = Arrays.asList(longMonths);
	protected final List<String> shortMonthList = Arrays.asList(shortMonths);
	/**
	 * Handler's no-argument constructor binds to the constructing thread's Looper, so the dialog
	 * has to be built on a thread that has one, such as the main thread.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new DividerHandler(this);
	
	protected TimeRangePickerDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView adds content. The later calls rely
		// on the inflated views, and setDate needs the pickers that initViews finds.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.double_hours_minutes_picker_dlg_layout);
		initCurrentDate();
		initViews();
		bindButtonListeners();
		
		setDate(startCalendar, endCalendar);
		
		// Empty hook that subclasses can override; it runs after the pickers hold their starting
		// values.
		onDateReady();
	}
	
	protected void initCurrentDate() {
		try {
			final Calendar calendar = Calendar.getInstance();
			endYear = calendar.get(Calendar.YEAR);
			maxYear = endYear;// 取当前的年份
			Log.v("tag", "END_YEAR----------" + maxYear);
			// Calendar.MONTH counts from 0, so adding 1 stores March as 3.
			currentMonth = calendar.get(Calendar.MONTH) + 1;// 取当前的月份
			Log.v("tag", "NOW_MOUTH----------" + currentMonth);
			currentDay = calendar.get(Calendar.DAY_OF_MONTH);// 取当前的天
			Log.v("tag", "NOW_DAY----------" + currentDay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onDateReady() {
			
	}
	
	/**
	 * Returns milliseconds since the epoch, the same instant whatever the calendar's time zone.
	 */
	public static long getFormatTime(Calendar c) {
		final DecimalFormat format = new DecimalFormat("00");

		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);
		return c.getTimeInMillis();
	}
	
	/**
	 * This class does not close the dialog when a button with its own listener is clicked; that
	 * listener must dismiss it if needed.
	 */
	private void bindButtonListeners() {
		if (this.leftClickListener != null) {
			this.leftButton.setOnClickListener(this.leftClickListener);
		} else {
			this.leftButton.setOnClickListener(this.dismissListener);
		}

		if (this.rightClickListener != null) {
			this.rightButton.setOnClickListener(this.rightClickListener);
		} else {
			this.rightButton.setOnClickListener(this.dismissListener);
		}
	}
	
	private void initViews() {
		// numberPicker_hour and numberPicker_minute are the end pickers, and the ids ending in 2
		// are the start pickers. The ranges 0 to 23 and 0 to 59 match Calendar.HOUR_OF_DAY and
		// MINUTE, so every value setDate reads fits.
		endHourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour);
		endHourPicker.setMaxValue(23);
		endHourPicker.setMinValue(0);
		endHourPicker.setFocusable(true);
		endHourPicker.setFocusableInTouchMode(true);
		
		startHourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour2);
		startHourPicker.setMaxValue(23);
		startHourPicker.setMinValue(0);
		startHourPicker.setFocusableInTouchMode(true);
		
		endMinutePicker = (NumberPicker) findViewById(R.id.numberPicker_minute);
		endMinutePicker.setDataFormat(true);
		endMinutePicker.setMinValue(0);
		endMinutePicker.setMaxValue(59);
		endMinutePicker.setFocusable(true);
		endMinutePicker.setFocusableInTouchMode(true);
		
		startMinutePicker = (NumberPicker) findViewById(R.id.numberPicker_minute2);
		startMinutePicker.setDataFormat(true);
		startMinutePicker.setMinValue(0);
		startMinutePicker.setMaxValue(59);
		startMinutePicker.setFocusable(true);
		startMinutePicker.setFocusableInTouchMode(true);
		
		topDivider = (ImageView) findViewById(R.id.picker_bg_divider_top);
		bottomDivider = (ImageView) findViewById(R.id.picker_bg_divider_bottom);
		final RelativeLayout dividerContainer = (RelativeLayout) findViewById(R.id.linearLayout_pickers_container);
		// Divider widths are fixed after the first layout pass, when the container's width is
		// known.
		dividerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new DividerWidthListener(this, dividerContainer));
		
		this.rightButton = (Button) findViewById(R.id.date_select_button_right);
		// A button becomes VISIBLE only when text was set; otherwise it keeps the visibility given
		// in the layout.
		if (this.rightText != null) {
			this.rightButton.setVisibility(View.VISIBLE);
			this.rightButton.setText(this.rightText);
		}
		this.leftButton = (Button) findViewById(R.id.date_select_button_left);
		if (this.leftText != null) {
			this.leftButton.setVisibility(View.VISIBLE);
			this.leftButton.setText(this.leftText);
		}
		
		final TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(this.title);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
	}
	
	private void setRightButton(CharSequence text,
			View.OnClickListener listener) {
		this.rightText = text;
		this.rightClickListener = listener;
	}

	private void setLeftButton(CharSequence text, View.OnClickListener listener) {
		this.leftText = text;
		this.leftClickListener = listener;
	}
	
	private void setStartCalendar(Calendar calendar) {
		this.startCalendar = calendar;
	}
	
	private void setEndCalendar(Calendar calendar) {
		this.endCalendar = calendar;
	}
	
	/**
	 * Both calendars must be non-null or nothing changes, and the pickers exist only after
	 * onCreate. For example, start 08:30 and end 17:45 set the start pickers to 8 and 30 and the
	 * end pickers to 17 and 45.
	 */
	public TimeRangePickerDialog setDate(Calendar calendar, Calendar endCalendar) {
		if(calendar != null && endCalendar != null) {
			final int startHour = calendar.get(Calendar.HOUR_OF_DAY);
			final int startMinute = calendar.get(Calendar.MINUTE);
			final int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
			final int endMinute = endCalendar.get(Calendar.MINUTE);

			startHourPicker.setValue(startHour);
			startMinutePicker.setValue(startMinute);
			endHourPicker.setValue(endHour);
			endMinutePicker.setValue(endMinute);
		}
		return this;
	}
	
	/**
	 * Writes the end pickers' hour and minute into the stored Calendar and returns that same
	 * object, so the caller's Calendar changes too. Its date, seconds and milliseconds are kept.
	 */
	public Calendar getEndCalendar() {
		endCalendar.set(Calendar.HOUR_OF_DAY, endHourPicker.getValue());
		endCalendar.set(Calendar.MINUTE,
				endMinutePicker.getValue());
		return endCalendar;
	}

	/**
	 * Same as getEndCalendar, for the start pickers. startCalendar is null if the builder was
	 * given a null start calendar.
	 */
	public Calendar getStartCalendar() {
		startCalendar.set(Calendar.HOUR_OF_DAY, startHourPicker.getValue());
		startCalendar.set(Calendar.MINUTE,
				startMinutePicker.getValue());
		return startCalendar;
	}

	@Override
	public void onValueChange(final NumberPicker view, final int oldVal,
			final int newVal) {
	    if(view == startHourPicker) {
	    }
	    else if(view == startMinutePicker) {
	    }
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
}
