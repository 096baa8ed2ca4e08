/*
 * Copies a picked time into the activity's start time, then refreshes the start time button's
 * text.
 */
package com.braretia.android.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final ManualActivity activity;

	StartTimeSetListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// hourOfDay is 0 to 23 whatever the display format, like Calendar.HOUR_OF_DAY in
		// TimeValue.
		activity.startTime.hour = hourOfDay;
		activity.startTime.minute = minute;
		activity.setTimeText(activity.startTimeButton, activity.startTime);
	}
}
