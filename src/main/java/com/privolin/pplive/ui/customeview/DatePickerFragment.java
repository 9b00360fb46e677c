/*
 * Dialog fragment that opens a date picker set to today. When a date is chosen it passes the date
 * to the date listener, and if a time listener was given it then opens a TimePickerFragment.
 * setOnDateTimeSetListener must be called before a date is picked, because dateSetListener is used
 * without a null check.
 */
package com.privolin.pplive.ui.customeview;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

	private DatePickerDialog.OnDateSetListener dateSetListener; 
	private TimePickerDialog.OnTimeSetListener timeSetListener;
	private TimePickerFragment timePickerFragment;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal=Calendar.getInstance();
        int yr=cal.get(Calendar.YEAR);
        // Calendar months start at 0, so March is passed as 2, the form DatePickerDialog expects.
        int mn=cal.get(Calendar.MONTH);
        int dy=cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog d=new DatePickerDialog(getActivity(),this,yr,mn,dy);
		return d;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// A non-null timePickerFragment means a date was already handled, so later onDateSet calls
		// are ignored until onDestroy clears it.
		if(timePickerFragment == null) {
			dateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
			if(timeSetListener != null) {
				timePickerFragment = new TimePickerFragment();
				timePickerFragment.setOnTimeSetListener(timeSetListener);
				timePickerFragment.show(getActivity().getSupportFragmentManager(), TimePickerFragment.class.getSimpleName());
			}
		}
	}
	
	public void setOnDateTimeSetListener(DatePickerDialog.OnDateSetListener onDateSetListener, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
		this.dateSetListener = onDateSetListener; 
		this.timeSetListener = onTimeSetListener; 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		timePickerFragment = null;
	}
}
