package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * The alarm value is usable only while the alarm is on.
 */
class HeartRateAlarmListener implements Preference.OnPreferenceChangeListener {

	final HeartRateFragment fragment;
	final HeartRateAlarmPreference value;

	HeartRateAlarmListener(HeartRateFragment fragment, HeartRateAlarmPreference value) {
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		value.setEnabled(((Boolean) newValue).booleanValue());
		return true;
	}
}
