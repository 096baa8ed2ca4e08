/*
 * Opens the device screen for the heart rate slot that AntPlusManager.start reads.
 */
package com.braretia.android.antplus.activity;

import co.fitcloud.R;

public class HeartRateActivity extends AntPlusDeviceActivity {

	@Override
	protected int getDevice() {
		return HEART_RATE;
	}

	@Override
	protected int getTitleRes() {
		return R.string.ant_plus_heart_rate_connection;
	}
}
