/*
 * Confirm handler of the delete dialog: deletes the fragment's track, broadcasts "TrackChange",
 * then finishes the hosting activity.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class DeleteTrackListener implements DialogInterface.OnClickListener {
	private final ReviewMainFragment fragment;

	DeleteTrackListener(ReviewMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// If deleting throws, nothing is broadcast, the activity stays open and the error is only
		// logged.
		try {
			fragment.track.delete();
			
			Intent newIntent  = new Intent("TrackChange");
			this.fragment.getActivity().sendBroadcast(newIntent);
			this.fragment.getActivity().finish();
			
		} catch ( Throwable t) {
			Log.e("ReviewMainFragment", "failed delete", t);
		}
	}
}
