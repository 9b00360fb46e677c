/*
 * Dialog fragment that shows a TimePickerDialog preset to the current hour and minute, in 24-hour
 * form when the device setting says so. The fragment is itself the dialog's callback and forwards
 * the chosen time to the listener set through setOnTimeSetListener.
 */
package com.privolin.pplive.ui.customeview;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
	private TimePickerDialog.OnTimeSetListener listener;
    public Dialog onCreateDialog(Bundle savedInstanceState) 
    {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();  
        
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }

    
    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener)
    {
    	this.listener = listener;
    }

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
	{
		// With no listener set, the picked time is dropped.
		if( listener != null ) listener.onTimeSet(view, hourOfDay, minute);
	}
}
