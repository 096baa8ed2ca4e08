/*
 * Hosts the 36-month calendar pager and keeps a per-page status in four parallel boolean arrays
 * that CalendarPagerAdapter reads when it builds pages. Page fragments report back through
 * PageLoadCallback, and markPageLoaded hops onto the main thread through the handler before
 * changing state. The selected page is restored from the saved bundle, and it defaults to 35, the
 * current month.
 */
package com.braretia.android.ui.activity.history;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.ui.activity.PageLoadCallback;
import com.braretia.android.ui.activity.StartUpActivity;

public class CalendarTabsActivity extends SherlockFragmentActivity implements PageLoadCallback {
	CalendarPagerAdapter pagerAdapter;
	ViewPager pager;
	/**
	 * Defaults to 35, the last page, which is the current month.
	 */
	private int selectedTab = 35;
	/**
	 * These four arrays are indexed by page position and have 36 entries to match
	 * CalendarPagerAdapter.getCount().
	 */
	boolean[] pending = new boolean[36];
	boolean[] loaded = new boolean[36];
	boolean[] failed = new boolean[36];
	boolean[] empty = new boolean[36];
	Handler handler;

	@Override
	public void markPageLoaded(int page) {
		// Posting to the handler means the flag change and the pager refresh in PageLoadedRunnable
		// run on the thread that created the handler, even when this is called from a loader
		// thread. The handler exists only after onCreate finishes.
		handler.post(new PageLoadedRunnable(this, page));
	}

    @Override
    public void clearPageLoaded(int page) {
        loaded[page] = false;
        // Rebuilds every page, so this position goes back to showing a CalendarFragment unless its
        // failed or empty flag is set.
        pagerAdapter.notifyDataSetChanged();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The progress feature has to be requested before super.onCreate and setContentView.
		requestWindowFeature(com.actionbarsherlock.view.Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		this.setSupportProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.tracks);
		pagerAdapter = new CalendarPagerAdapter(this,getSupportFragmentManager());
		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		if(savedInstanceState != null) {
			selectedTab = savedInstanceState.getInt("selectedFragment");
			Log.i("CalendarTabsActivity","onCreate selected tab " + selectedTab);
		}
		// Runs after setAdapter so the pager has pages to select.
		pager.setCurrentItem(selectedTab);

		final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
		
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayUseLogoEnabled(false);
		ab.setIcon(R.drawable.ic_calendar);

		handler = new Handler();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent(this, StartUpActivity.class);
			// CLEAR_TOP returns to an existing StartUpActivity and closes the activities above it,
			// instead of stacking a new one.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// This key is read back in onCreate to restore the selected page.
		state.putInt("selectedFragment", selectedTab);
	}
}
