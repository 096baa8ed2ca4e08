/*
 * Opens the like address from resources through LinkClickListener's ACTION_VIEW handling.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class LikeClickListener extends LinkClickListener {

	LikeClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_like));
	}
}
