/*
 * Link click listener for UpgradeActivity, built with the home_url_blog string resource.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class BlogClickListener extends LinkClickListener {

	BlogClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_blog));
	}
}
