/*
 * Shows the category track list in a pager and puts a storage-destination dropdown in the action
 * bar. The dropdown's items come from a string-array resource, and StorageNavigationListener
 * writes the chosen item back to Prefs. The current Prefs value selects the starting item. Page
 * load state is a single flag, changed on the main thread through the handler by
 * CategoryLoadedRunnable.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ArrayAdapter;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.PageLoadCallback;
import com.braretia.android.ui.activity.StartUpActivity;

public class CategoryTabsActivity extends SherlockFragmentActivity implements PageLoadCallback {
	CategoryPagerAdapter pagerAdapter;
	ViewPager pager;
	private int selectedTab;
    /**
     * Read by CategoryPagerAdapter.getCount; at 1 only the track list page shows.
     */
    int tabCount = 1;
	/**
	 * One flag for the whole screen, unlike the per-page arrays in the calendar activity.
	 */
	boolean loaded;
	Handler handler;

	@Override
	public void markPageLoaded(int page) {
		// The page index is ignored because only one load state is tracked.
		handler.post(new CategoryLoadedRunnable(this));
	}

    @Override
    public void clearPageLoaded(int page) {
        loaded = false;
        pagerAdapter.notifyDataSetChanged();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate for the progress spinner to be available.
		requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

        setSupportProgressBarIndeterminateVisibility(false);

        setContentView(R.layout.tracks);
		pagerAdapter = new CategoryPagerAdapter(this,getSupportFragmentManager());
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		if(savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("selectedFragment");
			Log.i("CategoryTabsActivity","onCreate selected tab " + selectedTab);
            // The page is restored only when a saved bundle exists; otherwise the pager stays on
            // page 0.
            pager.setCurrentItem(selectedTab);
        }

        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);

        ab.setDisplayHomeAsUpEnabled(true);

        handler = new Handler();

        // Users who are neither pro nor subscribed are limited to one tab, and the pager is
        // refreshed so the count is read again.
        if(!Prefs.isProOrSubscribed(this)) {
            tabCount = 1;
            pagerAdapter.notifyDataSetChanged();
        }

        StorageNavigationListener navigationListener = new StorageNavigationListener(this);
        ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(this,
				R.array.storage_type_list,
                R.layout.sherlock_spinner_dropdown_item);

        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        // Installs the dropdown; its item positions 0, 1 and 2 match those handled by
        // StorageNavigationListener.
        ab.setListNavigationCallbacks(list, navigationListener);

        String save_to = Prefs.getSaveTo(this);
        // Maps the stored value to a dropdown position: "drive" gives 1, "dropbox" gives 2, and
        // any other value, including null, gives 0.
        ab.setSelectedNavigationItem("drive".equals(save_to) ? 1:"dropbox".equals(save_to) ? 2 : 0);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case android.R.id.home:
			    Intent i = new Intent(this, StartUpActivity.class);
			    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(i);
			    return true;
		    }
		    return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putInt("selectedFragment", selectedTab);
	}
}
