/*
 * Turns a changed units list value into a units index through Prefs and passes it to the
 * fragment's service option; returning true lets the preference store the new value.
 */
package com.braretia.android.ui.activity.settings;

import android.preference.Preference;

import com.braretia.android.Prefs;

/**
 * Hands a new unit choice to the running recording.
 */
class UnitsChangeListener implements Preference.OnPreferenceChangeListener {

	final RecordingFragment fragment;

	UnitsChangeListener(RecordingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		fragment.setServiceOption(Prefs.unitsIndex((String) newValue));
		return true;
	}
}
