package com.braretia.android.ui;

import android.app.Activity;

import com.braretia.android.Prefs;

/**
 * First-run set-up of the home screen.
 */
public class StartupHelper {

	public static void init(Activity activity) {
		// a fresh install has no category yet
		if ("".equals(Prefs.getCategory(activity))) {
			Prefs.setRunningCategory(activity);
		}
	}
}
