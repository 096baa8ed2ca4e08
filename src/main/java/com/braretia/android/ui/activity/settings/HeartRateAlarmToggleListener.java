package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * The alarm value is usable only while the alarm is on.
 */
class HeartRateAlarmToggleListener implements Preference.OnPreferenceChangeListener {

	final AntPlusFragment fragment;
	final HeartRateAlarmPreference value;

	HeartRateAlarmToggleListener(AntPlusFragment fragment, HeartRateAlarmPreference value) {
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		value.setEnabled(((Boolean) newValue).booleanValue());
		return true;
	}
}
