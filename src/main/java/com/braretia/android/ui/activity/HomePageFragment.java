/*
 * Each page fragment carries one page code in its arguments. onCreateView uses that code to look
 * up its title and icon, and a tap turns the code into an intent through intentFor. The pager
 * adapters create the pages with newInstance, adding their position to OUTDOOR or TRACKS.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.fitcloud.R;

import com.braretia.android.ui.activity.history.CalendarTabsActivity;
import com.braretia.android.ui.activity.history.CategoryTabsActivity;
import com.braretia.android.ui.activity.record.ProfileActivity;

/**
 * One page of the home pagers: an icon and a title that open one screen when tapped.
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {

	/**
	 * Page codes index TITLES and ICONS, so their order must match those arrays.
	 */
	static final int OUTDOOR = 0;
	static final int INDOOR = 1;
	static final int MANUAL = 2;
	static final int TRACKS = 3;
	static final int CALENDAR = 4;

	static final int[] TITLES = { R.string.home_page_outdoor, R.string.home_page_indoor,
		R.string.home_page_manual, R.string.home_page_tracks, R.string.home_page_calendar };
	static final int[] ICONS = { R.drawable.ic_stat_record, R.drawable.ic_stat_record,
		R.drawable.ic_stopwatch, R.drawable.meta_distance, R.drawable.ic_calendar };

	static HomePageFragment newInstance(int page) {
		HomePageFragment fragment = new HomePageFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	static Intent intentFor(Context context, int page) {
		switch (page) {
		case OUTDOOR:
		case INDOOR:
			// Outdoor and indoor open the same profile screen, and the boolean extra tells them
			// apart.
			return new Intent(context, ProfileActivity.class).putExtra("indoor", page == INDOOR);
		case MANUAL:
			return new Intent(context, ManualActivity.class);
		case TRACKS:
			return new Intent(context, CategoryTabsActivity.class);
		// Any code other than 0 to 3 opens the calendar, and CALENDAR is one of them.
		default:
			return new Intent(context, CalendarTabsActivity.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must have been set by newInstance; a code outside 0 to 4 throws
		// ArrayIndexOutOfBoundsException at the array lookups below.
		int page = getArguments().getInt("page");
		TextView view = (TextView) inflater.inflate(R.layout.home_page, container, false);
		view.setText(TITLES[page]);
		// The icon goes in the top slot, so it is drawn above the title.
		view.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[page], 0, 0);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		startActivity(intentFor(getActivity(), getArguments().getInt("page")));
	}
}
