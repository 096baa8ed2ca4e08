/*
 * Opens the store details page for whatever package name is passed in.
 */
package com.braretia.android.ui.activity;

class RateAppClickListener extends LinkClickListener {

	RateAppClickListener(UpgradeActivity activity, String packageName) {
		super(activity, "market://details?id=" + packageName);
	}
}
