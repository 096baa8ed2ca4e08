/*
 * Loads one month of tracks off the main thread for a CalendarFragment. It opens the track
 * database with the fragment's activity, queries the fragment's month and year, stores the result
 * in the fragment, and hands the redraw to the handler. On failure it reports the page to the
 * activity as loaded, so the pager shows a status page instead.
 */
package com.braretia.android.ui.activity.history.calendar;

import android.os.Handler;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.ui.activity.PageLoadCallback;

class TrackLoaderThread extends Thread {
		final CalendarFragment fragment;
		final Handler handler;
		
		TrackLoaderThread(CalendarFragment fragment,Handler handler) {
			this.fragment = fragment;
			this.handler = handler;
		}
		
		@Override
		public void run() {
			TrackDatabase database = null;
			try {
				// Needs the fragment to still be attached; if it is detached, the failure is
				// handled in the catch block.
				database = new TrackDatabase(fragment.getSherlockActivity()).open();
                // Reads month and year as onCreate set them, so onCreate must run before the
                // thread starts.
                fragment.tracks = Track.loadForMonth(database, fragment.month, fragment.year);
				fragment.onTracksLoaded(handler);
			} catch (Exception e) {				
		    	SherlockFragmentActivity activity = fragment.getSherlockActivity();
		    	// On failure the page is marked loaded through PageLoadCallback, not failed, so
		    	// CalendarPagerAdapter swaps it for a status fragment.
		    	if(activity != null) ((PageLoadCallback)activity).markPageLoaded(fragment.position);
				Log.e("CalendarFragment","failed loading",e);
			} finally {
				// Closed and posted whether the load succeeded or failed, so the progress indicator
				// is always hidden.
				if (database != null) database.close();
				handler.post(fragment.hideProgressTask);
			}
		}
	}
