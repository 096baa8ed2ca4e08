/*
 * Acts on the activity, text field and dialog given at construction.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Takes the typed category, if any, and closes the dialog.
 */
class CreateCategoryClickListener implements View.OnClickListener {

	final ManualActivity activity;
	final AutoCompleteTextView text;
	final Dialog dialog;

	CreateCategoryClickListener(ManualActivity activity, AutoCompleteTextView text, Dialog dialog) {
		this.activity = activity;
		this.text = text;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed first, so "  Rowing " becomes "Rowing" and a blank entry counts as
		// empty.
		String category = text.getText().toString().trim();
		if (category.length() > 0) {
			activity.setCategory(category);
		}
		// The dialog closes even when nothing was taken, which leaves the earlier category in
		// place.
		dialog.dismiss();
	}
}
