package com.braretia.android.ui.activity.review.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import co.fitcloud.R;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.google.android.gms.maps.model.Marker;
import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.ReviewFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ReviewMapFragmentTest {
	final Context app = RuntimeEnvironment.getApplication();

	// map page of a 5 km track: laps at 1..5 km
	ReviewMapFragment map() throws Exception {
		ReviewFixture.enableMaps(app);
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis(), 20);
		Intent i = new Intent().putExtra("trackid", (int) t.getId());
		ReviewDashboardActivity a = Robolectric.buildActivity(ReviewDashboardActivity.class, i).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		ReviewFixture.settle(100);
		return (ReviewMapFragment) pager.getAdapter().instantiateItem(pager, 1);
	}

	static void press(ChartFragmentBase f, int id) {
		assertTrue(f.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id))));
	}

	@Test
	public void replaysTheLaps() throws Exception {
		ReviewMapFragment f = map();
		press(f, R.id.play);
		for (int n = 0; n < 250 && f.playingId < 1; n++) {
			ReviewFixture.settle(20);
		}
		assertTrue(f.replaying);
		assertTrue(f.playingId >= 1);
		assertEquals(0, f.currentPoint.getDistance() % 1000, 0.1);

		press(f, R.id.play); // pause
		int paused = f.playingId;
		ReviewFixture.settle(1200);
		assertEquals(paused, f.playingId);
		assertEquals(2, f.state);

		press(f, R.id.playFastForward);
		press(f, R.id.playFastForward); // faster: 4 laps every 50 ms
		assertEquals(4, f.speed);
		awaitReplayEnd(f);
		assertEquals(5000.0, f.currentPoint.getDistance(), 0.1);

		press(f, R.id.playRewind);
		awaitReplayEnd(f);
		assertEquals(0, f.playingId);
		assertEquals(1000.0, f.currentPoint.getDistance(), 0.1);
	}

	// the replay thread posts its last point before it clears replaying; idling once more shows it
	static void awaitReplayEnd(ChartFragmentBase f) throws InterruptedException {
		for (int n = 0; n < 500 && f.replaying; n++) {
			ReviewFixture.settle(20);
		}
		assertFalse(f.replaying);
		ReviewFixture.settle(20);
	}

	static String markerAt(ChartFragmentBase f, TrackPoint p) {
		for (Marker m : f.googleMap.getMarkers()) {
			if (m.getPosition().latitude == p.getLatitude()) {
				return m.getTitle();
			}
		}
		return null;
	}

	@Test
	public void jumpsToFinishAndMaxAltitude() throws Exception {
		ReviewMapFragment f = map();
		press(f, R.id.trackFinish);
		assertEquals("Finish", markerAt(f, f.recorder.getFinishPoint()));
		assertEquals(f.recorder.getFinishPoint().getLatitude(), f.googleMap.getCameraPosition().a.latitude, 1e-9);
		press(f, R.id.trackMaxAltitude);
		assertTrue(markerAt(f, f.recorder.getMaxAltitudePoint()).startsWith("Max "));
	}
}
