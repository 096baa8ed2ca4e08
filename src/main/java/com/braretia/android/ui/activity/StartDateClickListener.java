package com.braretia.android.ui.activity;

import android.app.DatePickerDialog;
import android.view.View;

class StartDateClickListener implements View.OnClickListener {

	final ManualActivity activity;

	StartDateClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DateValue date = activity.startDate;
		new DatePickerDialog(activity, date.listener, date.year, date.month, date.day).show();
	}
}
