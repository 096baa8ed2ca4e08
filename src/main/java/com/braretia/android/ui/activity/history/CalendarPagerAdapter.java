/*
 * Supplies the 36 month pages of the calendar pager, where position 35 is the current month and
 * each lower position is one month earlier. For each position it reads the owning activity's
 * loaded, failed and empty flag arrays to pick the fragment. A status fragment is used when any
 * flag is set, and a month calendar otherwise. Because getItemPosition returns POSITION_NONE,
 * every notifyDataSetChanged call rebuilds the pages from those flags.
 */
package com.braretia.android.ui.activity.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.braretia.android.ui.activity.LoadStatusFragment;
import com.braretia.android.ui.activity.history.calendar.CalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Its loaded, failed and empty arrays are indexed by page position, so they must hold at least
     * getCount() entries.
     */
    final CalendarTabsActivity activity;
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");

    public CalendarPagerAdapter(CalendarTabsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at 36 months, which matches the length of the activity's flag arrays.
        return 36;
    }

	@Override
	public Fragment getItem(final int position) {
		Fragment f = null;
		// Once a flag is set for this position, the page shows a load status instead of the
		// calendar, and the status fragment is given all three flags.
		if (activity.loaded[position] || activity.failed[position] || activity.empty[position]) {
			LoadStatusFragment fragment = LoadStatusFragment.newInstance(position);
			f = fragment;
			fragment.setStatus(activity.loaded[position], activity.failed[position], activity.empty[position]);
		}
		else {
			CalendarFragment fragment =CalendarFragment.newInstance(position);
			f = fragment;
		}
		return f;
	}

	// Forces pages to be recreated on every notifyDataSetChanged.
	@Override 
	public int getItemPosition(Object object)  { 
		return POSITION_NONE; 
	}
    
    @Override
    public CharSequence getPageTitle(int pos) {
    	GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
           // The month offset is computed the same way as in CalendarFragment, so titles and pages
           // line up; for example, pos 33 gives the month two before the current one.
           cal.add(Calendar.MONTH,pos-35);
        // The day is pinned to 10; only month and year reach the "MMM yyyy" format.
        cal.set(Calendar.DAY_OF_MONTH,10);
        return monthFormat.format(cal.getTime());
    }
}
