package com.braretia.android.ui;

import android.content.Context;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * Strap speed calibration in percent, stored as an int.
 */
public class SpeedOffsetPreference extends HeartRateAlarmPreference {

	public SpeedOffsetPreference(Context context, int min, int max, int hint, String label) {
		super(context, min, max, hint, label);
	}

	@Override
	protected void buildValues() {
		values = signedValues(min, max, " %");
	}
}
