/*
 * Builds a one-button alert whose title and message come from the resources passed in, with the
 * manual-entry activity as the dialog's context.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;

import co.fitcloud.R;

/**
 * Explains what manual entry needs.
 */
class HelpDialogBuilder {

	final ManualActivity activity;

	HelpDialogBuilder(ManualActivity activity) {
		this.activity = activity;
	}

	/**
	 * The OK button has no listener, so tapping it only dismisses the dialog.
	 */
	Dialog create(Resources resources) {
		return new AlertDialog.Builder(activity)
			.setTitle(resources.getString(R.string.home_manual_help_title))
			.setMessage(resources.getString(R.string.home_manual_help))
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}
}
