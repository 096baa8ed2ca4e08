/*
 * Copies the new checkbox value onto the alarm value's enabled state and returns true so the
 * change is saved. HeartRateAlarmToggleListener subclasses it, passing its own fragment as the
 * PreferenceFragment.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * The alarm value is usable only while the alarm is on.
 */
class HeartRateAlarmListener implements Preference.OnPreferenceChangeListener {

	final HeartRateAlarmPreference value;

	HeartRateAlarmListener(PreferenceFragment fragment, HeartRateAlarmPreference value) {
		this.value = value;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		value.setEnabled(((Boolean) newValue).booleanValue());
		return true;
	}
}
