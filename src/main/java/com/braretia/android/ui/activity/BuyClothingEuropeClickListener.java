/*
 * Link click listener for UpgradeActivity, built with the home_url_buy_clothing_europe string
 * resource.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class BuyClothingEuropeClickListener extends LinkClickListener {

	BuyClothingEuropeClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_buy_clothing_europe));
	}
}
