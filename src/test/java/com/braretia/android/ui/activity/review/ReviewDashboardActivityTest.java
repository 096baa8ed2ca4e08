/*
 * Robolectric tests of the review screen for one stored track: the title and stats on the first
 * page, the page count for indoor and manual tracks, an unknown id, profile editing, deletion and
 * resume. open starts the activity with the track id and indoor flag, then waits in
 * ReviewFixture.settle until the loader and replay threads have ended and what they posted has
 * run. main takes page 0 from the pager adapter, and select hands that fragment a menu item with
 * only an id. reload reads the track again from the database, so assertions see what was saved
 * rather than the Track held in memory.
 */
package com.braretia.android.ui.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.MenuInflater;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.review.fragments.ReviewMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReviewDashboardActivityTest {
	final Context app = RuntimeEnvironment.getApplication();

	static ReviewDashboardActivity open(Track t, boolean indoor) throws Exception {
		// The id is put as an int extra, so the long id is cast.
		Intent i = new Intent().putExtra("trackid", (int) t.getId()).putExtra("indoor", indoor);
		ReviewDashboardActivity a = Robolectric.buildActivity(ReviewDashboardActivity.class, i).setup().get();
		// Without settle, the stats views could still be empty when a test reads them, because
		// loading runs on worker threads.
		ReviewFixture.settle();
		return a;
	}

	static ReviewMainFragment main(ReviewDashboardActivity a) {
		// instantiateItem returns the fragment the pager holds at position 0, the main stats page.
		return (ReviewMainFragment) a.pagerAdapter.instantiateItem(a.pager, 0);
	}

	static void select(ReviewMainFragment f, int id) {
		f.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id)));
	}

	Track reload(Track t) {
		return Track.load(new TrackDatabase(app).open(), t.getId());
	}

	@Test
	public void showsTheStatsPageOfTheTrack() throws Exception {
		// enableMaps reports OpenGL ES 2 to the device. With it, a normal outdoor track gets three
		// pages.
		ReviewFixture.enableMaps(app);
		Track t = ReviewFixture.storeTrack(app, "Morning run", "Running", System.currentTimeMillis() - 7200000L, 8);
		ReviewDashboardActivity a = open(t, false);
		assertEquals("Morning run", a.getSupportActionBar().getTitle().toString());
		assertEquals(3, a.pagerAdapter.getCount());
		assertEquals(t.getDistanceText(), ((TextView) a.findViewById(R.id.distance)).getText().toString());
		// The fixture stored 8 points, so the point count shows "8".
		assertEquals("8", ((TextView) a.findViewById(R.id.trackPoints)).getText().toString());
		assertEquals(t.getDurationText(), ((TextView) a.findViewById(R.id.duration)).getText().toString());
	}

	@Test
	public void pagesFollowIndoorAndManualTracks() throws Exception {
		ReviewFixture.enableMaps(app);
		Track t = ReviewFixture.storeTrack(app, "Spin", "Cycling", System.currentTimeMillis(), 4);
		// An indoor track gets two pages. The same track saved with source type 8 gets one page.
		assertEquals(2, open(t, true).pagerAdapter.getCount());
		t.setSourceType(8);
		t.save();
		assertEquals(1, open(t, false).pagerAdapter.getCount());
		Intent unknown = new Intent().putExtra("trackid", 999);
		// Only create() runs, because an unknown id (999) already makes the activity finish there.
		assertTrue(Robolectric.buildActivity(ReviewDashboardActivity.class, unknown).create().get().isFinishing());
	}

	@Test
	public void editingTheProfileRenamesAndRecategorises() throws Exception {
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis(), 4);
		ReviewDashboardActivity a = open(t, false);
		select(main(a), R.id.track_profile);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
		EditProfileActivity e = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
		// saveProfile is called directly rather than through the form. The profile activity then
		// finishes, the new name and category are saved, and the open review screen's title
		// already shows the new name.
		e.saveProfile("Evening ride", "windy", "Cycling", "Park", false, false);
		ReviewFixture.settle();
		assertTrue(e.isFinishing());
		assertEquals("Evening ride", reload(t).getName());
		assertEquals("Cycling", reload(t).getCategory());
		assertEquals("Evening ride", a.getSupportActionBar().getTitle().toString());
	}

	@Test
	public void deleteRemovesTheTrack() throws Exception {
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis(), 4);
		ReviewDashboardActivity a = open(t, false);
		select(main(a), R.id.delete);
		// Confirming the delete dialog removes the row, so reload returns null, and finishes the
		// review screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ReviewFixture.settle();
		assertNull(reload(t));
		assertTrue(a.isFinishing());
	}

	@Test
	public void resumeOpensTheRecordingProfileWithTheTrack() throws Exception {
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis() - 240000L, 4);
		ReviewDashboardActivity a = open(t, false);
		select(main(a), R.id.resume);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		// The track id reaches ProfileActivity in the resumeID extra.
		assertEquals((int) t.getId(), next.getIntExtra("resumeID", 0));
	}

	@Test
	public void resumeOnlyWithinAnHourOfTheEnd() throws Exception {
		// storeTrack sets the finish time to start + n × 60000 ms. With n = 4 the recent track
		// ends 240000 ms after its start, that is now. The old one ends 7200000 − 240000 ms ago,
		// about 1 h 56 min, which falls outside the hour.
		Track recent = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis() - 240000L, 4);
		Track old = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis() - 7200000L, 4);
		assertTrue(resumeEnabled(open(recent, false)));
		assertFalse(resumeEnabled(open(old, false)));
	}

	static boolean resumeEnabled(ReviewDashboardActivity a) {
		// The real review_menu is inflated into a RoboMenu, and the main fragment prepares it, so
		// the enabled state comes from onPrepareOptionsMenu.
		RoboMenu menu = new RoboMenu(a);
		new MenuInflater(a).inflate(R.menu.review_menu, menu);
		main(a).onPrepareOptionsMenu(new MenuWrapper(menu));
		return menu.findItem(R.id.resume).isEnabled();
	}
}
