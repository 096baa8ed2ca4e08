package com.braretia.android.ui.activity.record.fragment;

import com.braretia.android.data.ChartData;

/**
 * Copies the session's points into the fragment and posts the map refresh, about once a second.
 */
class RefreshThread extends Thread {

    final TrackMapFragment fragment;

    RefreshThread(TrackMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (fragment.resumed) {
            if (fragment.recordSession != null) {
                fragment.trackPoints = ChartData.toPoints(fragment.recordSession.getPoints());
                fragment.handler.post(fragment.refreshTask);
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
