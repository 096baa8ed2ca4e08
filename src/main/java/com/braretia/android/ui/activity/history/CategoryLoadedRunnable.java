/*
 * Marks the category screen as loaded and hides its progress spinner; it is posted through the
 * activity's handler so that it runs on the main thread.
 */
package com.braretia.android.ui.activity.history;

class CategoryLoadedRunnable implements Runnable {
	final CategoryTabsActivity activity;

	CategoryLoadedRunnable(CategoryTabsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loaded = true;
		activity.setSupportProgressBarIndeterminateVisibility(false);
	}
}
