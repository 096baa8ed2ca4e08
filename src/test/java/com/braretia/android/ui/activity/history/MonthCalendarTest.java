/*
 * Robolectric tests for the month calendar: two drive CalendarTabsActivity with tracks stored
 * through ReviewFixture, and two render MonthCalendar straight into a bare LinearLayout and read
 * the grid back. The grid is found by R.id.monthGrid; each child is one week row, and each row
 * child is a day cell. A day cell's children are TextViews in this order: day number, track
 * labels, then the calorie total.
 */
package com.braretia.android.ui.activity.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.fitcloud.R;

import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.ReviewFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonthCalendarTest {
	final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the text of the i-th child of a day cell; index 0 is the day number.
	 */
	static String text(View cell, int i) {
		return ((TextView) ((ViewGroup) cell).getChildAt(i)).getText().toString();
	}

	/**
	 * Returns week row i of the grid rendered under root.
	 */
	static ViewGroup week(View root, int i) {
		return (ViewGroup) ((ViewGroup) root.findViewById(R.id.monthGrid)).getChildAt(i);
	}

	@Test
	public void showsTheMonthsTracksAndOpensOne() throws Exception {
		// The track is placed at 10:00 on the first day of the current month, so it falls in the
		// month the activity shows on opening.
		Calendar first = new GregorianCalendar();
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.set(Calendar.HOUR_OF_DAY, 10);
		Track t = ReviewFixture.storeTrack(app, "Ride", "Cycling", first.getTimeInMillis(), 4);
		CalendarTabsActivity a = Robolectric.buildActivity(CalendarTabsActivity.class).setup().get();
		ReviewFixture.settle();
		TextView track = ReviewFixture.findText(a.getWindow().getDecorView(), "Cycling");
		track.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ReviewDashboardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals((int) t.getId(), next.getIntExtra("trackid", 0));
		// The default passed is true, so this fails unless the intent carries the extra set to
		// false.
		assertFalse(next.getBooleanExtra("indoor", true));
	}

	@Test
	public void weeksStartOnTheChosenDay() {
		// 1 June 2025 is a Sunday
		LinearLayout root = new LinearLayout(app);
		// June is month 5 here, counted from zero as Calendar does. With the fourth argument true,
		// rows start on Monday: Sunday 1 June sits after six empty cells in column 6, and the 30
		// days need 6 rows. With false, the 1st opens the first row and the days fill 1-7, 8-14,
		// 15-21, 22-28 and 29-30, which is 5 rows.
		new MonthCalendar(5, 2025, null, true, 70, 30, true).render(root, app);
		assertEquals(6, ((ViewGroup) root.findViewById(R.id.monthGrid)).getChildCount());
		// An empty leading cell has no child views at all.
		assertEquals(0, ((ViewGroup) week(root, 0).getChildAt(5)).getChildCount());
		assertEquals("1", text(week(root, 0).getChildAt(6), 0));

		root = new LinearLayout(app);
		new MonthCalendar(5, 2025, null, false, 70, 30, true).render(root, app);
		assertEquals(5, ((ViewGroup) root.findViewById(R.id.monthGrid)).getChildCount());
		assertEquals("1", text(week(root, 0).getChildAt(0), 0));
	}

	@Test
	public void dayListsItsTracksAndCaloriesAndRedrawsInPlace() {
		long june3 = new GregorianCalendar(2025, 5, 3, 9, 0).getTimeInMillis();
		// 4 points = 1 km each; no heart rate, so 70 kg x 1 km = 70 Cal each
		ArrayList<Track> tracks = new ArrayList<Track>(Arrays.asList(
				ReviewFixture.storeTrack(app, "A", "Running", june3, 4),
				ReviewFixture.storeTrack(app, "B", "Rowing", june3 + 3600000L, 4)));
		MonthCalendar calendar = new MonthCalendar(5, 2025, null, false, 70, 30, true);
		LinearLayout root = new LinearLayout(app);
		// updateTracks reports whether the tracks changed: true for the first list, false when the
		// same list is passed again.
		assertTrue(calendar.updateTracks(tracks));
		assertFalse(calendar.updateTracks(tracks));
		calendar.render(root, app);
		calendar.render(root, app);
		// Rendering twice must leave one child, so render replaces its earlier output under root
		// instead of appending.
		assertEquals(1, root.getChildCount());
		// With weeks starting on Sunday, 3 June is the third cell of the first row.
		View day3 = week(root, 0).getChildAt(2);
		assertEquals("3", text(day3, 0));
		assertEquals("Running", text(day3, 1));
		assertEquals("Rowing", text(day3, 2));
		// The calorie line sums both tracks on the day: 70 + 70 = 140.
		assertEquals("140 Cal", text(day3, 3));
	}

	@Test
	public void failedMonthOffersARetryThatLoadsAgain() throws Exception {
		CalendarTabsActivity a = Robolectric.buildActivity(CalendarTabsActivity.class).setup().get();
		ReviewFixture.settle();
		// After page 35 is marked loaded and the work settles, a retry button must be on screen.
		a.markPageLoaded(35);
		ReviewFixture.settle();
		String retry = app.getString(R.string.calendar_retry);
		TextView button = ReviewFixture.findText(a.getWindow().getDecorView(), retry);
		assertNotNull(button);
		button.performClick();
		ReviewFixture.settle();
		// Pressing retry clears the loaded flag for page 35 and removes the retry text.
		assertFalse(a.loaded[35]);
		assertNull(ReviewFixture.findText(a.getWindow().getDecorView(), retry));
	}
}
