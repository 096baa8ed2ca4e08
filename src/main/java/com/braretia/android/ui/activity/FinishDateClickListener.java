/*
 * Calls showPicker on the activity's finishDate on each click, so the picked date goes to
 * finishDate's change listener.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class FinishDateClickListener implements View.OnClickListener {

	final ManualActivity activity;

	FinishDateClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishDate.showPicker(activity);
	}
}
