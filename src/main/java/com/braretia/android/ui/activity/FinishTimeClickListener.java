package com.braretia.android.ui.activity;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

class FinishTimeClickListener implements View.OnClickListener {

	final ManualActivity activity;

	FinishTimeClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TimeValue time = activity.finishTime;
		new TimePickerDialog(activity, time.listener, time.hour, time.minute,
				DateFormat.is24HourFormat(activity)).show();
	}
}
