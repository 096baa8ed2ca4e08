package com.braretia.android.ui.activity.review.fragments;

import android.widget.Toast;

import co.fitcloud.R;

import com.braretia.android.data.Track;

import java.util.ArrayList;

//
// Posts the returned list to the list view present on the given fragment -
// if such a view is available
//
class TrackListUpdater implements Runnable {

	/**
	 * The fragment loading the tracks
	 */
	final TrackListFragment fragment;
	
	/**
	 * The list of tracks to post on the list view
	 */
	final ArrayList<Track> tracks;
	
	/**
	 * The start track id
	 */
	final long fromId;


	/**
	 * Creates a <code>TrackListUpdater</code>
	 * @param fragment - the fragment which is loading the tracks
	 * @param tracks - the list of tracks to post on the list view
	 * @param fromId - the start track id
	 * 
	 */
	TrackListUpdater(TrackListFragment fragment, ArrayList<Track> tracks, long fromId) {
		this.fragment = fragment;
		this.tracks = tracks;
		this.fromId = fromId;
	}

	@Override
	public void run() {
		// Exceptions are ignored, for example when the fragment is no longer attached and
		// getActivity gives nothing to show the toast on.
		try {
			if (fragment.adapter != null) {
				fragment.adapter.addTracks(tracks);
			}
			// Only the first page (fromId 0) reports an empty store. An empty later page just
			// means the end of the list was reached.
			if (fromId == 0L && tracks.isEmpty()) {
				Toast.makeText(fragment.getActivity(),
						R.string.no_stored_tracks, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// ignore
		}
		
	}

};
