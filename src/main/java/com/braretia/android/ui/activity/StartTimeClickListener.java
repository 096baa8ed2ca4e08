package com.braretia.android.ui.activity;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

class StartTimeClickListener implements View.OnClickListener {

	final ManualActivity activity;

	StartTimeClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TimeValue time = activity.startTime;
		new TimePickerDialog(activity, time.listener, time.hour, time.minute,
				DateFormat.is24HourFormat(activity)).show();
	}
}
