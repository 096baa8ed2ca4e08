package com.braretia.android.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Year, month (0-based) and day picked for manual entry; starts at today.
 */
public class DateValue {

	int year;
	int month;
	int day;
	DatePickerDialog.OnDateSetListener listener;

	public DateValue() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	public void setOnChangeListener(DatePickerDialog.OnDateSetListener listener) {
		this.listener = listener;
	}

	// a picker set to this date, reporting to the change listener
	void showPicker(Context context) {
		new DatePickerDialog(context, listener, year, month, day).show();
	}
}
