/*
 * Maps pager positions 0 and 1 onto the HomePageFragment page codes TRACKS and CALENDAR.
 */
package com.braretia.android.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Home pages that open the history: track list, calendar.
 */
public class HistoryPagerAdapter extends FragmentPagerAdapter {

	public HistoryPagerAdapter(StartUpActivity activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 1 gives 3 + 1 = 4, which is CALENDAR; this relies on the two codes being
		// consecutive.
		return HomePageFragment.newInstance(HomePageFragment.TRACKS + position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
