/*
 * On tap, opens the start time's picker, with the manual-entry activity as context.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class StartTimeClickListener implements View.OnClickListener {

	final ManualActivity activity;

	StartTimeClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startTime.showPicker(activity);
	}
}
