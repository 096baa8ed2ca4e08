/*
 * Reacts to each "TrackChange" broadcast by reloading the fragment's track from its database by
 * id, then refreshing only the upload status icons and leaving the other statistics as they were.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braretia.android.data.Track;

class TrackDataReceiver extends BroadcastReceiver {
	private final ReviewMainFragment fragment;

	TrackDataReceiver(ReviewMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("ReviewMainFragment", "Received track data changed broadcast reloading:" + this.fragment.track.getId());

		
		this.fragment.track = Track.load(this.fragment.trackDb, this.fragment.track.getId());
		this.fragment.updateStatusIcons();
	}
}
