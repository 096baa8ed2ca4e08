/*
 * Background loop that replays the fragment's track. While replaying is true, it fetches the point
 * at playingId and posts updater to the main-thread handler to show it. It then advances playingId
 * by step times speed unless paused, and sleeps interval ms. It stops when the point is null or
 * isAtEnd reports the end.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.util.Log;

import com.braretia.android.Prefs;

final class ReplayThread extends Thread {

	final ChartFragmentBase fragment;

	ReplayThread(ChartFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			while (fragment.replaying) {
				try {
					// getPointAt runs on this thread, not on the main thread.
					fragment.currentPoint = fragment.getPointAt(fragment.playingId);

					if (fragment.currentPoint != null) {
						fragment.handler.post(fragment.updater);
						// The last point is still posted before the loop stops.
						if (fragment.isAtEnd()) {
							fragment.replaying=false;
							if (Prefs.featureDisabled()) 
								Log.i(fragment.getLogTag(), "Replay wasLastPoint: stopping");
						} else if (fragment.state!=2) {
							if (fragment.step==1) {
								// Example: rewinding at speed 4 from index 2 gives -2, which is
								// clamped to 0 below; the next tick posts point 0 and isAtEnd
								// stops the replay.
								fragment.playingId=fragment.playingId+fragment.step*fragment.speed;
							} else if (fragment.step==-1) {
								fragment.playingId=fragment.playingId+fragment.step*fragment.speed;
							}
						}
						if (fragment.playingId<0) {
							fragment.playingId=0;
						}
					} else {
						fragment.replaying=false;
						if (Prefs.featureDisabled()) 
							Log.i(fragment.getLogTag(),"Replay no point to play");
					}
				} catch (Exception e) {
					if (Prefs.featureDisabled()) 
						Log.e(fragment.getLogTag(), "Playback network error", e);
				}

				if (fragment.replaying) {
					Thread.sleep(fragment.interval);
				}
			}
			fragment.replaying=false;
			if (Prefs.featureDisabled()) 
				Log.i(fragment.getLogTag(), "Replay Finished");
		} catch (Throwable t) {
			if (Prefs.featureDisabled()) 
				Log.e(fragment.getLogTag(), "tracking failed", t);
		}
	}
}
