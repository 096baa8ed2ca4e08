// Stand-in for a drawer toggle (the support library's action bar drawer toggle): the Home button
// opens and closes the DrawerLayout's drawer, and the Home indicator and its description follow
// the drawer's state.
package com.b.a.a;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class a_2 implements DrawerLayout.DrawerListener {
	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageResource;
	private final int openDescription;
	private final int closeDescription;

	public a_2(Activity activity, DrawerLayout drawerLayout, int drawerImageResource, int openDescription, int closeDescription) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageResource = drawerImageResource;
		this.openDescription = openDescription;
		this.closeDescription = closeDescription;
	}

	// sync state: show the drawer indicator, described by the action the Home button takes next
	public void a() {
		ActionBar bar = activity.getActionBar();
		if (bar != null) {
			bar.setHomeAsUpIndicator(drawerImageResource);
			View drawer = drawerLayout.getDrawer();
			bar.setHomeActionContentDescription(drawer != null && drawerLayout.j(drawer) ? closeDescription : openDescription);
		}
	}

	// on configuration changed
	public void a(Configuration newConfig) {
		a();
	}

	// on options item selected: Home toggles the drawer
	public boolean a(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return false;
		}
		View drawer = drawerLayout.getDrawer();
		if (drawer != null && drawerLayout.j(drawer)) {
			drawerLayout.closeDrawer();
		} else {
			drawerLayout.openDrawer();
		}
		return true;
	}

	public void onDrawerOpened(View drawerView) {
		a();
	}

	public void onDrawerClosed(View drawerView) {
		a();
	}
}
