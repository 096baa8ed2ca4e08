/*
 * Number-picker preference for an altitude offset whose values run from min to max.
 */
package com.braretia.android.ui;

import android.content.Context;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * Altitude correction in metres, stored as an int.
 */
public class AltitudeOffsetPreference extends HeartRateAlarmPreference {

	public AltitudeOffsetPreference(Context context, int min, int max, int hint, String label) {
		super(context, min, max, hint, label);
	}

	@Override
	protected void buildValues() {
		// Swaps in the inherited signedValues list, with a metre suffix on each value.
		values = signedValues(min, max, " m");
	}
}
