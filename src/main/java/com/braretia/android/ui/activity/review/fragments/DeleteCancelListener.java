/*
 * cancel, unlike dismiss, also calls the dialog's OnCancelListener, if it has one, before closing
 * it.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

/**
 * No button of the delete dialog.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
	DeleteCancelListener(ReviewMainFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
