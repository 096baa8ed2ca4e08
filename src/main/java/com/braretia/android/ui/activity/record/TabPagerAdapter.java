/*
 * Turns a flat pager position into one of four page kinds in a fixed order, reading the four page
 * counts from the activity on every call. getCount sums the same four counts, so the two methods
 * agree on how many pages exist. Returning POSITION_NONE makes FragmentStatePagerAdapter drop and
 * recreate every page on notifyDataSetChanged.
 */
package com.braretia.android.ui.activity.record;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braretia.android.ui.activity.record.fragment.DashboardFragment;
import com.braretia.android.ui.activity.record.fragment.LiveChartFragment;
import com.braretia.android.ui.activity.record.fragment.TrackMapFragment;
import com.braretia.android.ui.activity.record.fragment.TrainingFragment;

/**
 * Pages: primaryCount dashboards, the training page, the map page outdoors, then secondaryCount charts.
 */
class TabPagerAdapter extends FragmentStatePagerAdapter {

    final DashboardActivity activity;

    TabPagerAdapter(DashboardActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        // Each stage subtracts the count it skipped. With primaryCount 2, one training page, one
        // map page and a position of 5: 5-2=3, then 3-1=2, then 2 is not below 1, so the result is
        // chart 2-1=1.
        if (i < activity.primaryCount)
            return DashboardFragment.newInstance(i);
        i -= activity.primaryCount;
        if (i < activity.trainingPageCount)
            return new TrainingFragment();
        i -= activity.trainingPageCount;
        if (i < activity.mapPageCount)
            return new TrackMapFragment();
        return LiveChartFragment.newInstance(i - activity.mapPageCount);
    }

    @Override
    public int getCount() {
        // The order of the terms has to match the order of the checks in getItem, or some
        // positions would map to the wrong page kind.
        return activity.primaryCount + activity.trainingPageCount + activity.mapPageCount + activity.secondaryCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt whenever counts change
        return POSITION_NONE;
    }
}
