package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

/**
 * Positive-button handler of the upload confirmation dialog. It opens the upload list as its own
 * activity.
 */
class UploadConfirmListener implements DialogInterface.OnClickListener {

	/**
	 * The fragment loading the tracks
	 */
	final TrackListFragment fragment;
	

	/**
	 * Creates a <code>UploadConfirmListener</code>
	 * @param fragment - the fragment which is loading the tracks
	 */
	UploadConfirmListener(TrackListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Any Throwable is swallowed so that a dialog click cannot end the app.
		try {
			fragment.openUploadList();
		} catch (Throwable t) {
			// Exit normally
		}		
	}

};
