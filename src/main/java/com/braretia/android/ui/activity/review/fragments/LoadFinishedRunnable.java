package com.braretia.android.ui.activity.review.fragments;

import com.braretia.android.ui.activity.PageLoadCallback;

/**
 * Runs on the UI thread after each page load: the host activity marks the page loaded, which hides
 * its progress indicator. Fails quietly once the fragment is detached.
 */
class LoadFinishedRunnable implements Runnable {
	final TrackListFragment fragment;

	LoadFinishedRunnable(TrackListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			((PageLoadCallback) fragment.getActivity()).markPageLoaded(0);
		} catch (Exception e) {
		}
	}
}
