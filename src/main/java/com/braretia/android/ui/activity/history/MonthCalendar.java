package com.braretia.android.ui.activity.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.fitcloud.R;

import com.braretia.android.data.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One month as a grid of weeks (Monday or Sunday first). Each day lists its tracks by category,
 * each opening the track on click, and the day's calories.
 */
public class MonthCalendar {
	final int month;
	final int year;
	Collection tracks;
	final boolean mondayFirst;
	final int weight;
	final int age;
	final boolean male;

	public MonthCalendar(int month, int year, Collection tracks, boolean mondayFirst, int weight, int age, boolean male) {
		this.month = month;
		this.year = year;
		this.tracks = tracks;
		this.mondayFirst = mondayFirst;
		this.weight = weight;
		this.age = age;
		this.male = male;
	}

	/**
	 * Each load delivers a new collection, so a different collection means the grid must be drawn
	 * again.
	 */
	public boolean updateTracks(Collection tracks) {
		if (tracks == this.tracks) {
			return false;
		}
		this.tracks = tracks;
		return true;
	}

	/**
	 * Rebuilds the day grid below the week-day labels of root, so it can run again after a reload.
	 */
	public void render(View root, Context context) {
		LinearLayout grid = (LinearLayout) root.findViewById(R.id.monthGrid);
		if (grid == null) {
			grid = new LinearLayout(context);
			grid.setId(R.id.monthGrid);
			grid.setOrientation(LinearLayout.VERTICAL);
			((ViewGroup) root).addView(grid);
		}
		grid.removeAllViews();

		GregorianCalendar cal = new GregorianCalendar(year, month, 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int lead = (cal.get(Calendar.DAY_OF_WEEK) - (mondayFirst ? Calendar.MONDAY : Calendar.SUNDAY) + 7) % 7;

		// tracks of day d are in byDay[d - 1]
		ArrayList[] byDay = new ArrayList[days];
		if (tracks != null) {
			for (Object o : tracks) {
				Track track = (Track) o;
				cal.setTimeInMillis(track.getStartMillis());
				int d = cal.get(Calendar.DAY_OF_MONTH) - 1;
				if (byDay[d] == null) {
					byDay[d] = new ArrayList();
				}
				byDay[d].add(track);
			}
		}

		LinearLayout week = null;
		int cells = (lead + days + 6) / 7 * 7;
		for (int i = 0; i < cells; i++) {
			if (i % 7 == 0) {
				week = new LinearLayout(context);
				grid.addView(week);
			}
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			int d = i - lead;
			if (d >= 0 && d < days) {
				addDay(cell, d + 1, byDay[d], context);
			}
		}
	}

	private void addDay(LinearLayout cell, int day, ArrayList dayTracks, Context context) {
		TextView number = new TextView(context);
		number.setText(String.valueOf(day));
		cell.addView(number);
		if (dayTracks == null) {
			return;
		}
		int calories = 0;
		for (Object o : dayTracks) {
			Track track = (Track) o;
			TextView view = new TextView(context);
			view.setText(track.getCategory());
			view.setOnClickListener(new TrackClickListener(this, context, track));
			cell.addView(view);
			calories += track.getCalories(weight, age, male);
		}
		TextView total = new TextView(context);
		total.setText(calories + " Cal");
		cell.addView(total);
	}
}
