/*
 * Builds but does not show an alert saying the sync has ended, whose OK button only closes it.
 */
package com.braretia.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import co.fitcloud.R;

/**
 * Tells that the sync run has ended.
 */
public class SyncResultDialog {

	public static Dialog create(Context context) {
		return new AlertDialog.Builder(context)
			.setTitle(R.string.home_sync_title)
			.setMessage(R.string.home_sync_done)
			.setPositiveButton(android.R.string.ok, null)
			.create();
	}
}
