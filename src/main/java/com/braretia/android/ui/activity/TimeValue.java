package com.braretia.android.ui.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Hour and minute picked for manual entry; starts at now.
 */
public class TimeValue {

	int hour;
	int minute;
	TimePickerDialog.OnTimeSetListener listener;

	public TimeValue() {
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
	}

	public void setOnChangeListener(TimePickerDialog.OnTimeSetListener listener) {
		this.listener = listener;
	}

	// a picker set to this time, reporting to the change listener
	void showPicker(Context context) {
		new TimePickerDialog(context, listener, hour, minute, DateFormat.is24HourFormat(context)).show();
	}
}
