/*
 * Saves the storage destination chosen in the action-bar dropdown of CategoryTabsActivity to
 * Prefs.
 */
package com.braretia.android.ui.activity.history;

import com.actionbarsherlock.app.ActionBar;
import com.braretia.android.Prefs;

class StorageNavigationListener implements ActionBar.OnNavigationListener {
		final CategoryTabsActivity activity;

		StorageNavigationListener(CategoryTabsActivity activity) {
			this.activity = activity;
		}
		
	    @Override
	    public boolean onNavigationItemSelected(int position, long id) {
	    	// Positions map to "local", "drive" and "dropbox", the reverse of the lookup in
	    	// CategoryTabsActivity.onCreate.
	    	if( position == 0 ) {
	    		Prefs.setSaveTo("local",activity);
	    	} else if( position == 1 ) {
	    		Prefs.setSaveTo("drive", activity);
	    	} else if( position == 2) {
	    		Prefs.setSaveTo("dropbox", activity);
	    	}
	        // Returns true for every position, including ones with no mapping, which save nothing.
	        return true;
	    }
}
