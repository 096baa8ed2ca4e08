package com.braretia.android.ui.activity.review.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;

/**
 * Map pages that step through the track's laps; getPointAt indexes the laps array filled by
 * loadLaps.
 */
public class ReviewMapFragment extends ChartFragmentBase {

	
	
	ReviewDashboardActivity activity;
	private GeoPoint[] laps;
	

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (ReviewDashboardActivity)activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}

	// positions outside the laps are clamped to the first or last lap
	@Override
	protected TrackPoint getPointAt(int position) {
		// loadLaps must have run and laps must be non-empty, or index 0 throws. With 3 laps,
		// position -1 gives lap 0 and 5 gives lap 2, both outside the laps.
		TrackPoint result = null;
		atEnd = false;

		if (position >= 0 && position < laps.length)
			result = laps[position];		
		else if (position <= 0) {
			result = laps[0];
			atEnd = true;
		} else if (position >= laps.length){
			result = laps[ laps.length - 1];
			atEnd = step > 0; // a rewind starts back from the last lap
		}

		return result;
	}

	@Override
	public String getLogTag() {
		return "ReviewMapV2Fragment";
	}

	@Override
	public void refresh() {
		
		recorder = activity.getTrack();
		laps = ((Track)recorder).getLaps().toArray(new GeoPoint[0]);
	}

}
