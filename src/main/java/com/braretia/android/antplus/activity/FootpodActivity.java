/*
 * Opens the device screen for the footpod slot, a source of speed and cadence.
 */
package com.braretia.android.antplus.activity;

import co.fitcloud.R;

public class FootpodActivity extends AntPlusDeviceActivity {

	@Override
	protected int getDevice() {
		return FOOTPOD;
	}

	@Override
	protected int getTitleRes() {
		return R.string.ant_plus_footpod_connection;
	}
}
