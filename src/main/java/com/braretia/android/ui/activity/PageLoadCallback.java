package com.braretia.android.ui.activity;

/**
 * Implemented by the history activities: a page reports the outcome of its load, and a status page
 * asks for the load to be tried again.
 */
public interface PageLoadCallback {
	void markPageLoaded(int page);

	void clearPageLoaded(int page);
}
