package com.braretia.android.ui.activity.review.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

//
// Broadcast receiver for track data changes
//
class TrackChangeReceiver extends BroadcastReceiver {

	/**
	 * The fragment for which this receiver has been created
	 */
	final TrackListFragment fragment;

	/**
	 * Creates a <code>TrackChangeReceiver</code> for the given fragment
	 * @param fragment
	 */
	TrackChangeReceiver(TrackListFragment fragment) {
		this.fragment = fragment;
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.i("TrackListFragment", "Received track data changed broadcast");
		// Resets paging. loadedFrom becomes -1 so that loadTracks(0) is not skipped when the last
		// request was also 0. The adapter is emptied before the first page is loaded again.
		fragment.endReached = false;
		fragment.loadedFrom = -1;
		fragment.adapter.clear();
		fragment.loadTracks(0);
	}

};
