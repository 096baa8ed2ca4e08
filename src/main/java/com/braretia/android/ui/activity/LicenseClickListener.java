package com.braretia.android.ui.activity;

/**
 * Store page of the pro package (the one Prefs.isProInstalled checks).
 */
class LicenseClickListener extends LinkClickListener {

	LicenseClickListener(UpgradeActivity activity) {
		super(activity, "market://details?id=com.braretia.android.ui.activity.pro");
	}
}
