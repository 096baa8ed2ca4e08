/*
 * Puts the opposite of the new checkbox value on the slider: auto set to true disables it, and
 * false enables it. Returning true lets the preference save the new value.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.braretia.android.ui.activity.SeekBarPreference;

/**
 * The manual responsiveness slider is usable only while automatic responsiveness is off.
 */
class AutoResponseListener implements Preference.OnPreferenceChangeListener {

	final SeekBarPreference responsiveness;

	AutoResponseListener(AdvancedFragment fragment, SeekBarPreference responsiveness) {
		this.responsiveness = responsiveness;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		responsiveness.setEnabled(!((Boolean) newValue).booleanValue());
		return true;
	}
}
