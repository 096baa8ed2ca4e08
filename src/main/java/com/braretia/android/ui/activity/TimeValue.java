package com.braretia.android.ui.activity;

import android.app.TimePickerDialog;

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
}
