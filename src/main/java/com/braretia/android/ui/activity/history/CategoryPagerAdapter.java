/*
 * Backs the category pager, whose page count comes from the activity's tabCount field, which
 * onCreate sets to 1. Only position 0 has a fragment, a TrackListFragment, and every other
 * position yields null. Titles for positions 0 and 1 come from string resources and are
 * upper-cased.
 */
package com.braretia.android.ui.activity.history;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.fitcloud.R;

import com.braretia.android.ui.activity.review.fragments.TrackListFragment;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    final CategoryTabsActivity activity;

    public CategoryPagerAdapter(CategoryTabsActivity activity, FragmentManager fm) {
        super(fm);
    	this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's field each time it is called, so a change to tabCount takes effect
        // on the next notifyDataSetChanged.
        return activity.tabCount;
    }

	@Override
	public Fragment getItem(final int position) {
		Fragment f = null;
        // Positions other than 0 return null.
        if(position == 0) {
            f = new TrackListFragment();
        }

		return f;
	}

	// Forces pages to be recreated on every notifyDataSetChanged.
	@Override 
	public int getItemPosition(Object object)  { 
		return POSITION_NONE; 
	}
    
    @Override
    public CharSequence getPageTitle(int position) {
    	CharSequence title = "";
    	Resources resources = activity.getResources();
    	// Positions beyond 1 get an empty title.
    	if(position == 0) {
        	title = resources.getString(R.string.recent_tab).toUpperCase();
    	} else if( position == 1 ) {
        	title = resources.getString(R.string.uploaded_tab).toUpperCase();
    	}
    	return title;
    }
}
