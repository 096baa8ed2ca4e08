/*
 * Opens the device screen for the slot of the separate bike cadence sensor, used when not
 * combined.
 */
package com.braretia.android.antplus.activity;

import co.fitcloud.R;

public class BikeCadenceActivity extends AntPlusDeviceActivity {

	@Override
	protected int getDevice() {
		return BIKE_CADENCE;
	}

	@Override
	protected int getTitleRes() {
		return R.string.ant_plus_bike_cadence_connection;
	}
}
