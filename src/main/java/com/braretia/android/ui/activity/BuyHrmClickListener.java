/*
 * Link click listener for UpgradeActivity, built with the home_url_buy_hrm string resource.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class BuyHrmClickListener extends LinkClickListener {

	BuyHrmClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_buy_hrm));
	}
}
