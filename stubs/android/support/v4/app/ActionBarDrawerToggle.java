// Stand-in for the support library's ActionBarDrawerToggle: the Home button
// opens and closes the DrawerLayout's drawer, and the Home indicator and its description follow
// the drawer's state.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageResource;
	private final int openDescription;
	private final int closeDescription;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageResource, int openDescription, int closeDescription) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageResource = drawerImageResource;
		this.openDescription = openDescription;
		this.closeDescription = closeDescription;
	}

	// shows the drawer indicator, described by the action the Home button takes next
	public void syncState() {
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setHomeAsUpIndicator(drawerImageResource);
			View drawer = drawerLayout.getDrawer();
			bar.setHomeActionContentDescription(drawer != null && drawerLayout.isDrawerOpen(drawer) ? closeDescription : openDescription);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	// Home toggles the drawer
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return false;
		}
		View drawer = drawerLayout.getDrawer();
		if (drawer != null && drawerLayout.isDrawerOpen(drawer)) {
			drawerLayout.closeDrawer();
		} else {
			drawerLayout.openDrawer();
		}
		return true;
	}

	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	public void onDrawerClosed(View drawerView) {
		syncState();
	}
}
