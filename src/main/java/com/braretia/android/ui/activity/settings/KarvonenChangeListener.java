/*
 * Sets the maximum and resting heart rate preferences from the new checkbox value together, so
 * here they always switch on and off as a pair. Returning true lets the checkbox save its new
 * value.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * Maximum and resting heart rate are usable only with the Karvonen method.
 */
class KarvonenChangeListener implements Preference.OnPreferenceChangeListener {

	final HeartRateAlarmPreference maxHeartRate;
	final HeartRateAlarmPreference restHeartRate;

	KarvonenChangeListener(PersonalFragment fragment, HeartRateAlarmPreference maxHeartRate, HeartRateAlarmPreference restHeartRate) {
		this.maxHeartRate = maxHeartRate;
		this.restHeartRate = restHeartRate;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean on = ((Boolean) newValue).booleanValue();
		maxHeartRate.setEnabled(on);
		restHeartRate.setEnabled(on);
		return true;
	}
}
