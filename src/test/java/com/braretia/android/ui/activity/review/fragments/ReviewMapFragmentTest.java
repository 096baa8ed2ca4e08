/*
 * Robolectric tests for the dashboard's map page. They press the replay menu items and then wait
 * on a background thread named ReplayThread. map() stores a 20-point track, opens its dashboard at
 * page 1 and puts a counting Handler on the fragment. awaitTick combines that count with the
 * thread's state to know when one step has ended. The tests read the fragment's fields playingId,
 * replaying, state, speed and currentPoint directly, and check markers and the camera on googleMap
 * after jump items.
 */
package com.braretia.android.ui.activity.review.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;

import co.fitcloud.R;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.google.android.gms.maps.model.Marker;
import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.ReviewFixture;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ReviewMapFragmentTest {
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shared by the handler installed in map() and by awaitTick. It counts every message the
	 * replay thread sends through the fragment's handler.
	 */
	final AtomicInteger ticks = new AtomicInteger();

	// map page of a 5 km track: laps at 1..5 km
	ReviewMapFragment map() throws Exception {
		// Called before the activity is built, so the dashboard is created with the map page
		// available.
		ReviewFixture.enableMaps(app);
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis(), 20);
		Intent i = new Intent().putExtra("trackid", (int) t.getId());
		ReviewDashboardActivity a = Robolectric.buildActivity(ReviewDashboardActivity.class, i).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		ReviewFixture.settle();
		ReviewMapFragment f = (ReviewMapFragment) pager.getAdapter().instantiateItem(pager, 1);
		// the replay thread posts each point through this handler: one post a tick
		f.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message message, long uptimeMillis) {
				ticks.incrementAndGet();
				return super.sendMessageAtTime(message, uptimeMillis);
			}
		};
		return f;
	}

	static void press(ChartFragmentBase f, int id) {
		// The assertion checks that the fragment reports the item as handled, so an id it does not
		// know fails at once.
		assertTrue(f.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id))));
	}

	@Test
	public void replaysTheLaps() throws Exception {
		final ReviewMapFragment f = map();
		press(f, R.id.play);
		ReviewFixture.waitFor("the replay to pass a point", new ReviewFixture.Condition() {
			@Override
			public boolean holds() {
				return f.playingId >= 1;
			}
		});
		assertTrue(f.replaying);
		assertTrue(f.playingId >= 1);
		// The replay stops on lap points only, so the distance is a whole multiple of 1000 m.
		assertEquals(0, f.currentPoint.getDistance() % 1000, 0.1);

		press(f, R.id.play); // pause
		// A tick that had already read the state before the pause may still step once. Waiting for
		// it keeps that step out of the comparison below.
		awaitTick(); // a tick that checked the state before the pause has stepped by now
		int paused = f.playingId;
		awaitTick(); // a whole tick while paused
		assertEquals(paused, f.playingId);
		// The test expects state 2 once paused.
		assertEquals(2, f.state);

		press(f, R.id.playFastForward);
		press(f, R.id.playFastForward); // faster: 4 laps every 50 ms
		assertEquals(4, f.speed);
		awaitReplayEnd(f);
		// At the end of a forward replay the shown point is the last lap, at 5000 m.
		assertEquals(5000.0, f.currentPoint.getDistance(), 0.1);

		press(f, R.id.playRewind);
		awaitReplayEnd(f);
		// Rewind runs back until playingId is 0, where the shown point is the first lap at 1000 m,
		// not the track start.
		assertEquals(0, f.playingId);
		assertEquals(1000.0, f.currentPoint.getDistance(), 0.1);
	}

	@Test
	public void seekingOffersPlayNotPause() throws Exception {
		ReviewMapFragment f = map();
		press(f, R.id.playFastForward); // first press: seeks at speed 1
		RoboMenu menu = new RoboMenu(app);
		// The menu is rebuilt into a fresh RoboMenu, so the title comes from the fragment's
		// current state rather than from an earlier menu.
		f.onCreateOptionsMenu(new MenuWrapper(menu), f.getSherlockActivity().getSupportMenuInflater());
		assertEquals("Play", menu.findItem(R.id.play).getTitle().toString());
		// Lets the seek thread run out, so it does not outlive this test.
		awaitReplayEnd(f);
	}

	// the replay thread has ended and its last point is shown
	static void awaitReplayEnd(ChartFragmentBase f) throws InterruptedException {
		// Settling lets the thread's last post reach the main looper before replaying is checked.
		ReviewFixture.settle();
		assertFalse(f.replaying);
	}

	// one replay tick ends: it posts its point, then steps and sleeps
	void awaitTick() throws InterruptedException {
		final int before = ticks.get();
		// Looked up by thread name, so a rename of the replay thread breaks this wait.
		final Thread replay = ReviewFixture.worker("ReplayThread");
		ReviewFixture.waitFor("a replay tick", new ReviewFixture.Condition() {
			@Override
			public boolean holds() {
				// A new post alone is not enough. TIMED_WAITING means the thread has gone on into
				// its timed sleep, so the step after the post has also happened.
				return ticks.get() > before && replay.getState() == Thread.State.TIMED_WAITING;
			}
		});
	}

	static String markerAt(ChartFragmentBase f, TrackPoint p) {
		// Matches on latitude alone, with exact double equality, and returns the first hit. It
		// gives null when no marker sits at that point.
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
		// The camera target is compared to within 1e-9 degrees, so the camera centres on the
		// finish marker.
		assertEquals(f.recorder.getFinishPoint().getLatitude(), f.googleMap.getCameraPosition().target.latitude, 1e-9);
		press(f, R.id.trackMaxAltitude);
		assertTrue(markerAt(f, f.recorder.getMaxAltitudePoint()).startsWith("Max "));
	}
}
