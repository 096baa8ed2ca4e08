/*
 * Link click listener for UpgradeActivity, built with the home_url_feedback string resource.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class FeedbackClickListener extends LinkClickListener {

	FeedbackClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_feedback));
	}
}
