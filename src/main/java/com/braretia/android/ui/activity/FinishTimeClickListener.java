/*
 * Calls showPicker on the activity's finishTime on each click, with the activity as context.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class FinishTimeClickListener implements View.OnClickListener {

	final ManualActivity activity;

	FinishTimeClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishTime.showPicker(activity);
	}
}
