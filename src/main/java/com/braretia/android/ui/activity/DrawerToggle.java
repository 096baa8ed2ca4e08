package com.braretia.android.ui.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;

/**
 * The home screen's drawer toggle on the action bar's Home button.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

	public DrawerToggle(StartUpActivity owner, Activity activity, DrawerLayout layout, int drawerImageRes, int openDescRes, int closeDescRes) {
		super(activity, layout, drawerImageRes, openDescRes, closeDescRes);
	}
}
