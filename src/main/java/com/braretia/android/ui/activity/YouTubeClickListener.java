/*
 * Opens the video channel address from resources through LinkClickListener's ACTION_VIEW handling.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class YouTubeClickListener extends LinkClickListener {

	YouTubeClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_youtube));
	}
}
