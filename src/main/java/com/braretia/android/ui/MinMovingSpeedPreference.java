package com.braretia.android.ui;

import android.content.Context;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * Speed below which the recording counts as stopped, stored as an int.
 */
public class MinMovingSpeedPreference extends HeartRateAlarmPreference {

	public MinMovingSpeedPreference(Context context, int min, int max, int hint, String label) {
		super(context, min, max, hint, label);
	}
}
