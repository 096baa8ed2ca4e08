package com.braretia.android.ui;

import android.widget.SeekBar;

/**
 * Sets the stream volume while the bar moves; the preference stores it when its dialog closes.
 */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

	final VolumePreference preference;

	VolumeSeekListener(VolumePreference preference) {
		this.preference = preference;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preference.audioManager.setStreamVolume(preference.streamType, progress, 0);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
