/*
 * Confirm handler of the upload dialog: opens the upload list for the fragment's track, ignoring
 * any exception raised on the way.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

class UploadTrackListener implements DialogInterface.OnClickListener {
	private final ReviewMainFragment fragment;

	UploadTrackListener(ReviewMainFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			this.fragment.openUploadList();
		} catch (Throwable t ) {
			
		}
	}
}
