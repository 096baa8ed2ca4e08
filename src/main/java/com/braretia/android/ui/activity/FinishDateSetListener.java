/*
 * Copies the picked year, 0-based month and day into the activity's finishDate, then refreshes
 * finishDateButton's text. Storing the date first lets setDateText show the new date.
 */
package com.braretia.android.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FinishDateSetListener implements DatePickerDialog.OnDateSetListener {

	final ManualActivity activity;

	FinishDateSetListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.finishDate.year = year;
		activity.finishDate.month = month;
		activity.finishDate.day = day;
		activity.setDateText(activity.finishDateButton, activity.finishDate);
	}
}
