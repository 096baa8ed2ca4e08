/*
 * Link click listener for UpgradeActivity, built with the home_url_buy_clothing_usa string
 * resource.
 */
package com.braretia.android.ui.activity;

import co.fitcloud.R;

class BuyClothingUsaClickListener extends LinkClickListener {

	BuyClothingUsaClickListener(UpgradeActivity activity) {
		super(activity, activity.getString(R.string.home_url_buy_clothing_usa));
	}
}
