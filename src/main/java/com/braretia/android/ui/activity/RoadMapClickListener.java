/*
 * Opens the road map address from resources through LinkClickListener's ACTION_VIEW handling.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class RoadMapClickListener extends LinkClickListener {

	RoadMapClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_road_map));
	}
}
