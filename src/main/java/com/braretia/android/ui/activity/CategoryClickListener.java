/*
 * Each click shows the dialog returned by ManualActivity.createCategoryDialog, calling that method
 * anew every time.
 */
package com.braretia.android.ui.activity;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

	final ManualActivity activity;

	CategoryClickListener(ManualActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.createCategoryDialog().show();
	}
}
