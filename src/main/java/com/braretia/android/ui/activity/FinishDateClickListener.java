package com.braretia.android.ui.activity;

import android.app.DatePickerDialog;
import android.view.View;

class FinishDateClickListener implements View.OnClickListener {

	final ManualActivity activity;

	FinishDateClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DateValue date = activity.finishDate;
		new DatePickerDialog(activity, date.listener, date.year, date.month, date.day).show();
	}
}
