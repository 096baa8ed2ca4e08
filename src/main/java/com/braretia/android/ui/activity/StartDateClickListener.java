/*
 * On tap, opens the picker of the activity's start date, with the activity as the picker's
 * context.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class StartDateClickListener implements View.OnClickListener {

	final ManualActivity activity;

	StartDateClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startDate.showPicker(activity);
	}
}
