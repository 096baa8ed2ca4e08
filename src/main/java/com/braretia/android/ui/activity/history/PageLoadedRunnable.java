/*
 * Runs on the calendar activity's handler thread after a page reports in. It sets that page's
 * loaded flag, hides the spinner, and refreshes the pager.
 */
package com.braretia.android.ui.activity.history;

class PageLoadedRunnable implements Runnable {
    final CalendarTabsActivity activity;
	final int page;

	PageLoadedRunnable(CalendarTabsActivity activity,int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		activity.loaded[page] = true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
		// With the flag now set, the rebuild replaces this page's calendar with a
		// LoadStatusFragment.
		activity.pagerAdapter.notifyDataSetChanged();
		
	}

}
