/*
 * Opens the follow address from resources through LinkClickListener's ACTION_VIEW handling.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class FollowClickListener extends LinkClickListener {

	FollowClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_follow));
	}
}
