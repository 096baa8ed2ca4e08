/*
 * Copies a picked date into the manual-entry activity's start date, then refreshes the start date
 * button's text.
 */
package com.braretia.android.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

	final ManualActivity activity;

	StartDateSetListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.startDate.year = year;
		// The picker's month is zero-based, which is the form Calendar.set in SaveClickListener
		// expects.
		activity.startDate.month = month;
		activity.startDate.day = day;
		activity.setDateText(activity.startDateButton, activity.startDate);
	}
}
