/*
 * Robolectric tests for the dashboard's chart page. charts() opens ReviewDashboardActivity for a
 * stored track, moves the ViewPager to page 1, lets pending work settle, and takes the fragment at
 * that position. The tests read each ChartWidget's ChartView from the list adapter, count the
 * points of its last series, check which charts are visible and what their axis titles say, then
 * follow a row tap into ReviewBigChartActivity.
 */
package com.braretia.android.ui.activity.review.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import co.fitcloud.R;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.az;
import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.review.ReviewBigChartActivity;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.ReviewFixture;
import com.braretia.android.ui.chart.ChartWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReviewChartFragmentTest {
	final Context app = RuntimeEnvironment.getApplication();

	// the chart page of the track's dashboard
	static ReviewChartFragment charts(Track t) throws Exception {
		// The track id goes in as an int extra, so the long id from the database is narrowed here
		// and in every test that builds this intent.
		Intent i = new Intent().putExtra("trackid", (int) t.getId()).putExtra("indoor", true);
		ReviewDashboardActivity a = Robolectric.buildActivity(ReviewDashboardActivity.class, i).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// The page change is followed by settling, so the fragment and its charts exist before
		// instantiateItem is asked for position 1.
		ReviewFixture.settle();
		// instantiateItem returns the fragment the pager already holds at that position, so the
		// test inspects the live page.
		return (ReviewChartFragment) pager.getAdapter().instantiateItem(pager, 1);
	}

	static ChartView view(ListAdapter charts, int i) {
		// Every adapter item is expected to be a ChartWidget. A different item type fails here
		// with a ClassCastException.
		return ((ChartWidget) charts.getItem(i)).getChartView();
	}

	// points of the chart's main series, which comes last
	static int points(ChartView v) {
		az series = v.b();
		return series.get(series.size() - 1).y().a();
	}

	@Test
	public void everyChartIsFilledFromThePointsAndOneOpensBig() throws Exception {
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis(), 8);
		ReviewChartFragment f = charts(t);
		ListAdapter charts = f.getListView().getAdapter();
		// Seven charts in all. The first five each show all 8 stored points, and the last two stay
		// hidden for this track.
		assertEquals(7, charts.getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(8, points(view(charts, i)));
			assertEquals(View.VISIBLE, view(charts, i).getVisibility());
		}
		// heart rate: six zone bands behind the main series
		assertEquals(7, view(charts, 4).b().size());
		// no breathing rate or skin temperature recorded
		assertEquals(View.GONE, view(charts, 5).getVisibility());
		assertEquals(View.GONE, view(charts, 6).getVisibility());

		// a row is tall enough to be seen and tapped
		ListView list = f.getListView();
		// getChildAt counts visible rows. Index 2 is also adapter position 2 only while the list
		// is scrolled to the top.
		View row = list.getChildAt(2);
		assertTrue(row.getHeight() > 0);
		list.performItemClick(row, 2, list.getItemIdAtPosition(2));
		Intent big = shadowOf(f.getActivity()).getNextStartedActivity();
		// The tapped position is passed on as chartid, so row 2 opens big chart 2.
		assertEquals(2, big.getIntExtra("chartid", -1));
		ReviewBigChartActivity b = Robolectric.buildActivity(ReviewBigChartActivity.class, big).setup().get();
		ChartView bigView = (ChartView) b.findViewById(R.id.chartView);
		assertEquals(8, points(bigView));
		// The big chart's first axis title starts with the upper-cased altitude string, which ties
		// chart id 2 to altitude.
		assertTrue(bigView.b().get(0).x().getTitle().startsWith(app.getString(R.string.altitude).toUpperCase()));
	}

	@Test
	public void axisSwitchesBetweenTimeAndDistance() throws Exception {
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis(), 8);
		ReviewChartFragment f = charts(t);
		ChartView speed = view(f.getListView().getAdapter(), 0);
		String time = app.getString(R.string.chart_time).toUpperCase();
		String distance = app.getString(R.string.chart_distance).toUpperCase();
		// Upper-casing the string resources keeps the expected title in step with what the chart
		// shows, whatever the locale's wording.
		assertEquals(time + " (M)", speed.b().get(0).d().getTitle());
		f.applyUnits(true);
		// After applyUnits(true) the same ChartView is retitled to distance in km. It still holds
		// 8 points, so the switch redraws the data without dropping any.
		assertEquals(distance + " (KM)", speed.b().get(0).d().getTitle());
		assertEquals(8, points(speed));
	}
}
