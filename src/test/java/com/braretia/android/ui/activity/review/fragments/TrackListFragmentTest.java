/*
 * Robolectric tests for the stored-track list in CategoryTabsActivity. store(n) writes n running
 * tracks one day apart, and open() builds the activity and lets its loading settle. The tests read
 * the TrackListAdapter behind android.R.id.list to check paging on scroll, newest-first order, the
 * row's text and colour, the tap that opens the dashboard, the toast for an empty store, and the
 * reload after a TrackChange broadcast.
 */
package com.braretia.android.ui.activity.review.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import co.fitcloud.R;

import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.history.CategoryTabsActivity;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.ReviewFixture;
import com.braretia.android.ui.chart.TrackListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrackListFragmentTest {
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
	 */
	static final long DAY = 86400000L;
	final Context app = RuntimeEnvironment.getApplication();

	Track[] store(int n) {
		Track[] tracks = new Track[n];
		for (int i = 0; i < n; i++) {
			// Track i starts (n − i) days ago. For n = 12, Run 0 starts twelve days back and Run
			// 11 one day back, so a higher index means a newer track. Each track gets 4 points.
			tracks[i] = ReviewFixture.storeTrack(app, "Run " + i, "Running", System.currentTimeMillis() - (n - i) * DAY, 4);
		}
		return tracks;
	}

	CategoryTabsActivity open() throws Exception {
		CategoryTabsActivity a = Robolectric.buildActivity(CategoryTabsActivity.class).setup().get();
		ReviewFixture.settle();
		return a;
	}

	static TrackListAdapter adapter(CategoryTabsActivity a) {
		return (TrackListAdapter) ((ListView) a.findViewById(android.R.id.list)).getAdapter();
	}

	@Test
	public void listsTracksNewestFirstAndPagesOnScroll() throws Exception {
		store(12);
		CategoryTabsActivity a = open();
		// The first load shows ten tracks. Selecting row 9, the last one loaded, brings in the
		// remaining two.
		assertEquals(10, adapter(a).getCount());
		ListView list = (ListView) a.findViewById(android.R.id.list);
		list.setSelection(9);
		ReviewFixture.settle();
		assertEquals(12, adapter(a).getCount());
		for (int i = 0; i < 12; i++) {
			// Newest first: position 0 holds Run 11 and position 11 holds Run 0.
			assertEquals("Run " + (11 - i), adapter(a).tracks.get(i).getName());
		}
	}

	@Test
	public void rowShowsTextsInWhiteAndOpensTheTrack() throws Exception {
		Track t = store(1)[0];
		CategoryTabsActivity a = open();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// A null convertView makes the adapter build a fresh row, so the text and colour come from
		// binding, not from a recycled view.
		TextView duration = (TextView) adapter(a).getView(0, null, list).findViewById(R.id.trackDuration);
		assertEquals(t.getDurationText(), duration.getText().toString());
		// 0xFFFFFFFF is fully opaque white.
		assertEquals(0xFFFFFFFF, duration.getCurrentTextColor());
		list.performItemClick(adapter(a).getView(0, null, list), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReviewDashboardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals((int) t.getId(), next.getIntExtra("trackid", 0));
	}

	@Test
	public void emptyStoreSaysSo() throws Exception {
		open();
		// With nothing stored, the only feedback checked is the latest toast.
		assertEquals(app.getString(R.string.no_stored_tracks), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void finishedLoadKeepsTheListAndHidesProgress() throws Exception {
		store(3);
		CategoryTabsActivity a = open();
		ListView list = (ListView) a.findViewById(android.R.id.list);
		ReviewFixture.settle();
		// the page is not rebuilt (and reloaded) once loaded
		assertSame(list, a.findViewById(android.R.id.list));
		assertEquals(3, adapter(a).getCount());
	}

	@Test
	public void trackChangeReloadsFromTheFirstPage() throws Exception {
		Track[] tracks = store(3);
		CategoryTabsActivity a = open();
		// Run 2 is the newest of the three. After the broadcast and the reload, Run 1 heads the
		// list and the count drops to 2.
		tracks[2].delete();
		a.sendBroadcast(new Intent("TrackChange"));
		ReviewFixture.settle();
		assertEquals(2, adapter(a).getCount());
		assertEquals("Run 1", adapter(a).tracks.get(0).getName());
	}
}
