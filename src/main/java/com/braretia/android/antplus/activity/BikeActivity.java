/*
 * Opens the device screen for the bike slot, the only one showing the combined box.
 */
package com.braretia.android.antplus.activity;

import co.fitcloud.R;

public class BikeActivity extends AntPlusDeviceActivity {

	@Override
	protected int getDevice() {
		return BIKE;
	}

	@Override
	protected int getTitleRes() {
		return R.string.ant_plus_bike_connection;
	}
}
