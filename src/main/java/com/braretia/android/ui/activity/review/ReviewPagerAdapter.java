/*
 * Supplies the review screen's pages to the pager from three counts held on the activity: showLaps
 * summary pages first, then showMap map pages, then showStats chart pages. getItem and
 * getIconResId test the same position boundaries, so a page and its tab icon match, and getCount
 * is their sum.
 */
package com.braretia.android.ui.activity.review;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import co.fitcloud.R;

import com.braretia.android.ui.Capabilities;
import com.braretia.android.ui.activity.review.fragments.ReviewChartFragment;
import com.braretia.android.ui.activity.review.fragments.ReviewMainFragment;
import com.braretia.android.ui.activity.review.fragments.ReviewMapFragment;

/**
 * Supplies the review dashboard pages and their
 * tab icons to the slide pager view.
 */
public class ReviewPagerAdapter extends FragmentStatePagerAdapter {
	final ReviewDashboardActivity activity;
	
	/**
	 * Returns a new ReviewPagerAdapter.
	 * 
	 * @param activity the main activity 
	 * @param fragmentManager activity fragment manager
	 */
	public ReviewPagerAdapter(ReviewDashboardActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		
		this.activity = activity;
	}
	
	public int getIconResId(int position) {
 		// Stays 0 for a position past the last range.
 		int iconResId = 0;
		
 		// With showLaps 1, showMap 1 and showStats 1, position 0 gets the gauge, 1 the arrow and 2
 		// the chart; with showMap 0, position 1 falls through to the chart branch.
 		if (position < activity.showLaps) {
 			iconResId = R.drawable.dash_ind_gauge;
 		} else if (activity.showMap > 0 && position < activity.showLaps + activity.showMap) {
 			iconResId = R.drawable.dash_ind_arrow;
 		} else if (position < activity.showLaps + activity.showMap + activity.showStats) {
 			iconResId = R.drawable.dash_ind_chart;
 		}
 		
 		return iconResId;
	}

	@Override
	public int getCount() {
		return activity.showLaps + activity.showMap + activity.showStats;
	}

	@Override
	public Fragment getItem(int position) {
 		Fragment fragment = null;
 		
 		if (position < activity.showLaps) {
 			fragment = new ReviewMainFragment();
 		} else if (activity.showMap > 0 && position < activity.showLaps + activity.showMap) {
 			// When Capabilities.isSupported is false, the map slot still exists but holds an empty
 			// Fragment, so the pages after it keep their positions.
 			fragment = Capabilities.isSupported(activity) 
 					? new ReviewMapFragment() : new Fragment();
 		} else if (position < activity.showLaps + activity.showMap + activity.showStats) {
 			fragment = new ReviewChartFragment();
 		}
     	
    	return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		int iconResId = getIconResId(position);
		
	    // The span covers only the first of the two spaces, so the icon is followed by one space
	    // of padding.
	    SpannableStringBuilder sb = new SpannableStringBuilder("  "); // placeholder characters for the icon span

	    Drawable drawable = activity.getResources().getDrawable(iconResId);
	    // An ImageSpan draws the drawable within its bounds, so without setBounds the icon would
	    // have zero size.
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
	    sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	    return sb;
	}
}
