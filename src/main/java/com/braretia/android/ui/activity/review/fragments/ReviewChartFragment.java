/*
 * Shows a list of charts for the track held by the hosting review dashboard activity. onAttach
 * keeps the dashboard, and each onResume pulls its current track and rebuilds all seven charts in
 * updateCharts, feeding them points sampled by distance or by time according to a stored
 * preference. applyUnits stores a new plot mode and replots the existing charts without rebuilding
 * them. The settings menu item opens a single-choice time/distance dialog handled by
 * ChartTypeListener, and tapping a chart opens a larger view of it by list position and track id.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.ui.activity.review.ReviewBigChartActivity;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.chart.AltitudeChart;
import com.braretia.android.ui.chart.BreathingRateChart;
import com.braretia.android.ui.chart.CadenceChart;
import com.braretia.android.ui.chart.ChartPagerAdapter;
import com.braretia.android.ui.chart.ChartSeries;
import com.braretia.android.ui.chart.HeartRateChart;
import com.braretia.android.ui.chart.PaceChart;
import com.braretia.android.ui.chart.SkinTemperatureChart;
import com.braretia.android.ui.chart.SpeedChart;

public class ReviewChartFragment extends SherlockListFragment {

	private ChartPagerAdapter chartAdapter;
	/**
	 * Seven fixed slots, filled in updateCharts as 0 speed, 1 pace, 2 altitude, 3 cadence, 4 heart
	 * rate, 5 breathing rate, 6 skin temperature.
	 */
	private ChartSeries[] chartItems = new ChartSeries[7];
	private Track track;
	/**
	 * Set in onAttach by a cast that throws if the host is any other activity type.
	 */
	ReviewDashboardActivity dashboard;
	
	private View rootView;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		dashboard = (ReviewDashboardActivity) activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this the menu callbacks below are never called for this fragment.
		setHasOptionsMenu(true);
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.review_chart_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("ReviewChartFragment", "onCreateView");
		
		// Reuse the view if it has already been created.
	    if( rootView == null ) {
	      rootView = inflater.inflate(R.layout.main_chart, container, false);
	    }
		
	    return rootView;
	}
	
	/**
	 * Builds new chart objects and a new adapter on every call, so each onResume replaces the
	 * previous charts; does nothing while track is null.
	 */
	public void updateCharts() {
		if(track != null) {
			
			Log.i("ReviewChartFragment","got track");
			
			// This one preference decides both the charts' axis mode and which point list is
			// sampled below.
			boolean useDistance = Prefs.getPlotDistance(getActivity());
			Resources res = getResources();
				
			
			// Slots are filled out of index order, but all seven get a chart, so no slot is null
			// when the adapter and the loop below read the array.
			chartItems[0] = SpeedChart.create(res, useDistance, track.getUnitType(), false, 0);
			chartItems[2] = AltitudeChart.create(res, useDistance, track.getUnitType(), false, 0);
			chartItems[4] = HeartRateChart.create(getActivity(), res, useDistance,  track.getUnitType(), false, 0);
			chartItems[3] = CadenceChart.create(res, useDistance,  track.getUnitType(), false, 0);
			chartItems[1] = PaceChart.create(res, useDistance,  track.getUnitType(), false, 0);
			chartItems[5] = BreathingRateChart.create(res, useDistance,  track.getUnitType(), false, 0);
			
			chartItems[6] = SkinTemperatureChart.create(res, useDistance,  track.getUnitType(), false, 0);
			
	
			// The adapter is set before the series are filled; the loop below then updates the
			// same chart objects it was given.
			chartAdapter = new ChartPagerAdapter(getActivity(), chartItems, false);
			setListAdapter(chartAdapter);
			
			TrackPoint[] points;
			if (useDistance) 
				points = ChartData.toPoints(track.getDistancePoints());
			else
				points = ChartData.toPoints(track.getTimePoints());

			// hide charts that have no data for this track
			for (int i = 0; i < chartItems.length; i++) {
				// A false result from updateSeries collapses that chart's view with GONE so it
				// takes no space in the list.
				if (!chartItems[i].updateSeries(points, track.getUnitType()))
					chartItems[i].getChartView().setVisibility(View.GONE);
			}
		}	
	}

	/**
	 * Saves the mode first, so the settings dialog's default and later updateCharts calls match
	 * it, then replots every slot in place. Needs updateCharts to have run with a track, since
	 * track and each chartItems slot are read without checks. Unlike updateCharts it ignores
	 * updateSeries's result, so charts hidden earlier stay hidden.
	 */
	public void applyUnits(boolean distanceUnits) {
		Prefs.setPlotDistance(distanceUnits, getActivity());
		TrackPoint[] points;
		if (distanceUnits)
				points = ChartData.toPoints(track.getDistancePoints());
		else
				points = ChartData.toPoints(track.getTimePoints());
		for (int i = 0; i < chartItems.length; i++) {
			chartItems[i].setUseDistance(distanceUnits);
			
			chartItems[i].updateSeries(points, track.getUnitType() );
		}
	}	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		
		// Passes the clicked row as "chartid" and the track id narrowed to int as "trackid"; track
		// is set in onResume before the list can be tapped.
		Intent intent = new Intent(getActivity(), ReviewBigChartActivity.class);
		intent.putExtra("chartid", position);
		intent.putExtra("trackid", (int)track.getId());
		startActivityForResult(intent, 0);
		
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.chart_settings:


			Resources resources = getResources();
			// Index 0 is time and 1 is distance, matching the checked value derived from the
			// boolean preference below.
			CharSequence choices[] = new CharSequence[2];
			choices[0] = resources.getString(R.string.chart_time);
			choices[1] = resources.getString(R.string.chart_distance);
			
			// default is last used mode
			int checked = Prefs.getPlotDistance(getActivity()) ? 1 : 0;
			
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(R.string.chart_plot);
			alert.setSingleChoiceItems(choices, checked, new ChartTypeListener(this));
			alert.create().show();
			
			// True marks the item handled; any other item falls through to false.
			return true;
		}
		
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Read again on each resume so a track the dashboard swapped in while this fragment was
		// paused is the one charted.
		track = dashboard.getTrack();
		
		updateCharts();
	}
	
	

}
