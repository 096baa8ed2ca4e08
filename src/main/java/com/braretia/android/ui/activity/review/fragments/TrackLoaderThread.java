package com.braretia.android.ui.activity.review.fragments;

import android.os.Handler;

import com.braretia.android.data.Track;

import java.util.ArrayList;

//
// Blocking track loader thread
//
class TrackLoaderThread extends Thread {

	/**
	 * The fragment loading the tracks
	 */
	final TrackListFragment fragment;
	
	/**
	 * The start track id
	 */
	final long fromId;
	
	/**
	 * The handler on which to post the track list
	 */
	final Handler handler;

	/**
	 * Creates a <code>TrackLoaderThread</code>
	 * @param fragment - the fragment which is loading the tracks
	 * @param fromId - the start track id
	 * @param handler - the handler on which to post the track list
	 * 
	 */
	TrackLoaderThread(TrackListFragment fragment, long fromId, Handler handler) {
		this.fragment = fragment;
		this.fromId = fromId;
		this.handler = handler;
	}


	@Override
	public void run() {
		try {
			// Pages hold 10 tracks. A shorter page, for example 7 tracks, marks the end, and
			// onScroll stops asking for more.
			final ArrayList<Track> tracks = Track.loadPage(fragment.database, false, 10, fromId);
			if (tracks.size() < 10) {
				fragment.endReached = true;
			}
			
			// Runs only when loading succeeded. On an exception nothing is delivered, but the
			// finally block still runs.
			fragment.deliverTracks(handler, tracks, fromId);
		} catch (Exception e) {
			// ignore
		} finally {
			// Always cleared, even after an error, so later loadTracks calls can start a new
			// thread. loadFinishedRunnable is posted to the UI thread in every case.
			fragment.loading = false;
			handler.post(fragment.loadFinishedRunnable);
		}
	}
	
};
