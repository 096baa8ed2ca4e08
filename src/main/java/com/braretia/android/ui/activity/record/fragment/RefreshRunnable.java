/*
 * Main-thread half of the map refresh. It updates the map only while the fragment is resumed and
 * has both a session and a route layer, and it logs any failure so that refresh is simply skipped.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

class RefreshRunnable implements Runnable {

    final TrackMapFragment fragment;

    RefreshRunnable(TrackMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.resumed && fragment.recordSession != null && fragment.routeLayer != null)
                fragment.updateMap();
        } catch (Exception e) {
            Log.e("TrackMapFragment", "map refresh failed", e);
        }
    }
}
