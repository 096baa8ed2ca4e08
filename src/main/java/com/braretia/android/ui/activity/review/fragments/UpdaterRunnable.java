/*
 * Runs on the main thread for each replay tick. It shows the fragment's currentPoint, stops the
 * replay when that point is null, and rebuilds the menu once the end is reached so the controls
 * match the stopped replay.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.util.Log;

import com.braretia.android.Prefs;

final class UpdaterRunnable implements Runnable {

	final ChartFragmentBase fragment;

	UpdaterRunnable(ChartFragmentBase fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("unused")
	@Override
	public void run() {

		// currentPoint is read at run time, so if the replay thread has already replaced it, this
		// shows a later point than the one that was posted.
		if (fragment.currentPoint != null) {
			fragment.showPoint(fragment.currentPoint);
		} else {
			fragment.replaying=false;
			if (Prefs.featureDisabled()) 
				Log.i(fragment.getLogTag(),"updater: Replay no point to play");
		}
		if (fragment.isAtEnd()) {
			if (Prefs.featureDisabled()) 
				Log.i(fragment.getLogTag(), "updater: wasLastPoint");
			fragment.invalidateMenu();
		}

	}
}
