/*
 * Hosts the review pages for one track in a ViewPager fed by ReviewPagerAdapter. onCreate opens
 * the database and takes the track id from the intent, or from saved state when the activity is
 * being recreated. It then loads the track, sets the showMap and showStats fields and notifies the
 * adapter, and shows the track's category icon and name in the action bar. A receiver for
 * "TrackChange" broadcasts is registered once the track loads and is removed, along with the
 * database, in onDestroy.
 */
package com.braretia.android.ui.activity.review;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.data.Track;
import com.braretia.android.ui.AboutDialog;
import com.braretia.android.ui.activity.ActivityIcons;
import com.braretia.android.ui.activity.history.CategoryTabsActivity;

public class ReviewDashboardActivity
        extends SherlockFragmentActivity {
    /**
     * 1 shows a page and 0 hides it. onCreate changes only showMap and showStats.
     */
    int showMap = 1;
    int showLaps = 1;
    int showStats = 1;
    TrackDatabase dbHelper;
    ViewPager pager;
    ReviewPagerAdapter pagerAdapter;
    private int selectedTab;
    private int trackId;
    Track track;
    /**
     * The receiver is given this activity so it can act on it when a track changes.
     */
    private BroadcastReceiver trackChangeReceiver = new TrackChangeReceiver(this);

    public Track getTrack() {
        return track;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        pagerAdapter = new ReviewPagerAdapter(this, getSupportFragmentManager());
        pager = ((ViewPager) findViewById(R.id.pager));
        pager.setAdapter(pagerAdapter);

        pager.requestTransparentRegion(pager);

        dbHelper = new TrackDatabase(this).open();

        Intent intent = getIntent();
        // Throws if the intent carries no extras bundle at all. A bundle without "trackid" gives
        // 0.
        trackId = intent.getExtras().getInt("trackid", 0);
        // Saved state wins over the intent, so after a rotation the same track and page come back.
        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt("selectedFragment");
            trackId = savedInstanceState.getInt("trackid");
            Log.i("ReviewDashboardActivity", "onCreate selected tab " + selectedTab);
            pager.setCurrentItem(selectedTab);
        }
        track = Track.load(dbHelper, trackId);
        // A missing track ends the screen before the receiver is registered. The unregister call
        // in onDestroy then throws, and the empty catch absorbs it.
        if (track == null) {
            finish();
        } else {
            // An "indoor" extra of true hides the map.
            showMap = intent.getBooleanExtra("indoor", false) ? 0 : 1;
            // If bit 0x8 is set, both the map and the stats are hidden, whatever the indoor extra
            // said. For example, flags 0x9 & 0x8 = 8 > 0 hides both, while 0x7 hides neither.
            if ((track.getFlags() & 0x8) > 0) {
                showMap = 0;
                showStats = 0;
            }
            // Called after the show flags are final, so the pager rebuilds its pages with them.
            pagerAdapter.notifyDataSetChanged();
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(ActivityIcons.getInstance(this).getIcon(track.getCategory()));
            actionBar.setTitle(track.getName());
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            registerReceiver(trackChangeReceiver, new IntentFilter("TrackChange"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.basic_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (dbHelper != null) {
                dbHelper.close();
            }
            unregisterReceiver(trackChangeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about:
                AboutDialog.show(this);
                return true;
            case android.R.id.home:
                Intent intent = new Intent(this, CategoryTabsActivity.class);
                // An existing CategoryTabsActivity is brought forward and the activities above it,
                // this one included, are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads back from savedInstanceState.
        outState.putInt("selectedFragment", pager.getCurrentItem());
        outState.putInt("trackid", trackId);
    }
}
