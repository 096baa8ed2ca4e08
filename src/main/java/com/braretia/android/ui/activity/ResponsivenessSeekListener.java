/*
 * On each progress change, the bar position indexes Prefs' responsiveness arrays. The matching
 * label goes to the preference's switcher, the matching name is stored, and the level is applied.
 */
package com.braretia.android.ui.activity;

import android.widget.SeekBar;

import com.braretia.android.Prefs;

/**
 * Shows, stores and applies the responsiveness level as the bar moves.
 */
class ResponsivenessSeekListener implements SeekBar.OnSeekBarChangeListener {

	final SeekBarPreference preference;

	ResponsivenessSeekListener(SeekBarPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// progress indexes both Prefs arrays, so the bar's maximum must stay below their length.
		preference.valueSwitcher.setText(preference.resources.getString(Prefs.responsivenessStringIds[progress]));
		Prefs.setResponsivenessName(preference.context, Prefs.responsivenessNames[progress]);
		preference.applyValue(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
