/*
 * Maps pager positions 0 to 2 straight onto the page codes OUTDOOR, INDOOR and MANUAL.
 */
package com.braretia.android.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Home pages that start something: outdoor recording, indoor recording, manual entry.
 */
public class StartPagerAdapter extends FragmentPagerAdapter {

	public StartPagerAdapter(StartUpActivity activity, FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// OUTDOOR is 0, so position p gives page code p.
		return HomePageFragment.newInstance(HomePageFragment.OUTDOOR + position);
	}

	@Override
	public int getCount() {
		// There are three pages for codes 0 to 2; a larger count would reach the history codes.
		return 3;
	}
}
