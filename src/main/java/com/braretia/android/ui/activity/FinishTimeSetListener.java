/*
 * Stores the picked 24-hour hour and minute in the activity's finishTime before refreshing
 * finishTimeButton's text, so the button shows the new time.
 */
package com.braretia.android.ui.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class FinishTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final ManualActivity activity;

	FinishTimeSetListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.finishTime.hour = hourOfDay;
		activity.finishTime.minute = minute;
		activity.setTimeText(activity.finishTimeButton, activity.finishTime);
	}
}
