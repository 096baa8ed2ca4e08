/*
 * Reloads the dashboard's track from the database when a track-change broadcast arrives, then
 * refreshes the action bar icon and title from it.
 */
package com.braretia.android.ui.activity.review;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.actionbarsherlock.app.ActionBar;
import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.ActivityIcons;

/**
 * Receives notification when track data has been changed.
 */
class TrackChangeReceiver extends BroadcastReceiver {
	final ReviewDashboardActivity activity;
	
	TrackChangeReceiver(ReviewDashboardActivity activity) {
		this.activity = activity;
    }
	
	@Override
    public void onReceive(Context context, Intent intent) {
		Log.i("ReviewDashboardActivity", "Received track data changed broadcast reloading:" + activity.track.getId());
		// Looks the track up again by the current track's id and replaces activity.track, so later
		// reads on the activity see the saved status.
		activity.track = Track.queryTrack(activity.dbHelper, activity.track.getId());
		
		// Any failure while updating the action bar is swallowed; the reloaded track is kept
		// either way.
		try {
			ActionBar bar = activity.getSupportActionBar();
			bar.setIcon(ActivityIcons.getInstance(activity).getIcon(activity.track.getCategory()));
			bar.setTitle(activity.track.getName());
		} catch(Exception x) {
			// ignored
		}
    }
}
