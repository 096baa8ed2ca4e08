/*
 * Main screen, with two view pagers (start and history), each with a circle indicator, and an
 * expandable navigation drawer. The current page of each pager is written to Prefs on pause and
 * restored on the next fresh create. onResume starts one version check per instance, and it
 * redirects to DashboardActivity while a recording is running. Sync completion and version results
 * arrive through onSyncFinished and showVersionDialog, each of which shows a dialog.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.ui.AboutDialog;
import com.braretia.android.ui.StartupHelper;
import com.braretia.android.ui.SyncListener;
import com.braretia.android.ui.SyncResultDialog;
import com.braretia.android.ui.VersionDialog;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.android.ui.activity.settings.LegacySettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.android.ui.activity.training.PlanListActivity;
import com.braretia.android.version.VersionChecker;
import com.braretia.android.xml.model.UpdateInfo;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class StartUpActivity extends SherlockFragmentActivity implements ExpandableListView.OnChildClickListener, SyncListener {

    StartPagerAdapter startPagerAdapter;
    HistoryPagerAdapter historyPagerAdapter;
    ViewPager startPager;
    ViewPager historyPager;
    CirclePageIndicator startIndicator;
    CirclePageIndicator historyIndicator;
    
	private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    CharSequence title;
    CharSequence initialTitle;
    
    ArrayList<DrawerItem> menuItems = new ArrayList<DrawerItem>();
    ArrayList<DrawerItem[]> menuChildren = new ArrayList<DrawerItem[]>();
    
    VersionChecker versionChecker = null;

    /**
     * versionCheckStarted makes onResume run checkVersion once per instance; versionChecked is set
     * when showVersionDialog receives a result.
     */
    boolean versionChecked = false;
    boolean versionCheckStarted = false;

    private DrawerAdapter drawerAdapter;

	private View contentFrame;
    
    /**
     * Holds the sync result dialog created in onSyncFinished.
     */
    Dialog progressDialog = null;
    
    @Override
    public void onSyncFinished() {
    	progressDialog = SyncResultDialog.create(this);
   	 	progressDialog.show();
        // Called after showing, so the shown state is recorded only once the dialog is up.
        Prefs.markDialogShown(this);
    }

    /**
     * Marks the check as done whether it succeeded or not. The dialog appears only on success, and
     * any exception while building or showing it is ignored. info may be null.
     */
    public void showVersionDialog(boolean success, UpdateInfo info) {
    	
    	versionChecked= true;
    	
    	if (info != null) {
    		Log.i("StartUpActivity","showVersionDialog:" + success + " packageName:" + info.getPackageName());
    	}
    	
        if (success) {
        	try {
        		VersionDialog.create(
        			this, info).show();
        	} catch (Exception ex) {
        		
        	}
        }
    }
    
    /**
     * Position 0 opens training plans and 1 shows About, matching the order loadMenuItems adds
     * them; other positions do nothing, and the result is always false.
     */
    public boolean openMenuItem(int position) {
        
        Intent intent = new Intent();
        
        switch (position) {
        // training plans
        case 0:
            intent.setClass(this, PlanListActivity.class);
            startActivity(intent);
            break;
        // about
        case 1:
        	AboutDialog.show(this);
            break;
        }
        
        return false;
    }

    /**
     * Clearing first means repeated calls do not duplicate the two entries; their order must match
     * openMenuItem's cases.
     */
    public void loadMenuItems() {
        
        menuItems.clear();
        menuItems.add(new DrawerItem( 
        	R.string.training_plans,
        	R.drawable.ic_action_training_plan, 0));
        menuItems.add(new DrawerItem( 
            		R.string.main_menu_about,
            		R.drawable.ic_action_action_about, 0));
    }
    
    public void initLists() {
        
        getResources();

        new ArrayList<DrawerItem[]>();
        
    }
    
    public void checkVersion() {
    	Log.i("StartUpActivity","doVersionCheck");

    	versionChecker = new VersionChecker(this);
    	versionChecker.check();
    }
    
	@Override
	public boolean onChildClick(ExpandableListView listView, View view, int groupPosition,
			int childPosition, long id) {
		// Stores the chosen child for its group in the adapter and invalidates the list so it
		// redraws with the new selection; returning true marks the click as handled.
		drawerAdapter.selectedChildren[groupPosition] = childPosition;
		drawerAdapter.notifyDataSetInvalidated();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The drawer toggle needs configuration changes to keep its indicator in step.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.Sherlock___Theme);

        ActionBar ab = getSupportActionBar();
            
        setContentView(R.layout.activity_main);
                
        StartupHelper.init(this);
        
        startPager = (ViewPager) findViewById(R.id.activityStartPager);        
        startPagerAdapter = new StartPagerAdapter(this,getSupportFragmentManager());
        startPager.setAdapter(startPagerAdapter);
        
        startIndicator = (CirclePageIndicator)findViewById(R.id.startIndicator);
        startIndicator.setViewPager(startPager);

        historyPager = (ViewPager) findViewById(R.id.activityHistoryPager);        
        historyPagerAdapter = new HistoryPagerAdapter(this,getSupportFragmentManager());
        historyPager.setAdapter(historyPagerAdapter);
                
        historyIndicator = (CirclePageIndicator)findViewById(R.id.historyIndicator);
        historyIndicator.setViewPager(historyPager);
        
        // After recreation the pagers restore their own pages, so the Prefs pages are applied only
        // on a fresh start.
        if (savedInstanceState == null) {
        	// show last pages
        	int startPage = Prefs.getActiveStart(this);        	
        	int historyPage = Prefs.getActiveHistory(this);
        	
        	startPager.setCurrentItem(startPage);            
        	historyPager.setCurrentItem(historyPage);
        }
        
        ImageButton syncButton = (ImageButton)findViewById(R.id.syncView);
        syncButton.setOnClickListener(new SyncClickListener(this));
              
        
        loadMenuItems();
        initLists();
        
        title = initialTitle = getTitle();
        
        contentFrame = findViewById(R.id.content_frame);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        drawerList.setAdapter(new DrawerAdapter(this, menuItems, menuChildren, false));
        drawerAdapter = new DrawerAdapter(this, menuItems, menuChildren, false);
        
        // remove group indicator so we can use the icons
        drawerList.setGroupIndicator(null);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnChildClickListener(this);
        drawerList.setOnGroupClickListener(new DrawerGroupClickListener(this));

        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_navigation_drawer, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
 
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.startup_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		

        Intent intent;
        
		// Handle your other action bar items...
		switch (item.getItemId()) {
		case R.id.about:
        	AboutDialog.show(this);
			break;

		case R.id.settings:
            // Devices newer than API 14 (Ice Cream Sandwich) get SettingsActivity, and API 14 or
            // older get LegacySettingsActivity; for example, API 15 opens SettingsActivity.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            	intent = new Intent(StartUpActivity.this, SettingsActivity.class);
            	startActivity(intent);
            } else {
            	intent = new Intent();
                intent.setClass(this, LegacySettingsActivity.class);
                startActivity(intent);
            }
			break;

		default:
		}

		// Every item, including unknown ids, is reported as handled.
		return true;
	}

    @Override
    public void onPause() {
    	super.onPause();
    	// These pages are read back in onCreate on the next fresh start.
    	Prefs.setActiveStart(this, startPager.getCurrentItem());
    	Prefs.setActiveHistory(this, historyPager.getCurrentItem());
    }
    
	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState); 
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    drawerLayout.isDrawerOpen(drawerList);
	    
	    return super.onPrepareOptionsMenu(menu);
	}

	@Override
    protected void onResume() {
    	super.onResume();
        
       	// Only the first resume of this instance starts a check; the flag is set right after,
       	// whatever checkVersion does.
       	if (!versionCheckStarted) {
       		checkVersion();
       	}
       	
       	versionCheckStarted = true;
        
        // already recording, so refocus on DashboardActivity
        if (RecordServiceHolder.isRecording()) {
        	Intent intent = new Intent();
        	intent.setClass(this,DashboardActivity.class);
        	intent.putExtra("indoor", RecordServiceHolder.getService().isIndoor());
        	startActivity(intent);
        }
        
    }

	@Override
	public void setTitle(CharSequence title) {
		// Keeps the title in the field and shows it on the Sherlock action bar.
		this.title = title;
		getSupportActionBar().setTitle(this.title);
	}
	
}
