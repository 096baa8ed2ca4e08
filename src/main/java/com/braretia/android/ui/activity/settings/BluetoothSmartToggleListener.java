/*
 * Sets up the connection screen in one of three ways each time the switch changes. With the switch
 * on and Bluetooth LE hardware present, it opens the BLE device scan. Otherwise, if
 * HeartRateManager supports it, it opens classic pairing. If neither applies, the screen is
 * disabled with an explanation. Returning true saves the switch value.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import co.fitcloud.R;

import com.braretia.android.ble.activity.BLEDeviceActivity;
import com.braretia.android.hr.activity.HRMActivity;
import com.braretia.android.manager.HeartRateManager;

/**
 * Points the connection entry at the Bluetooth Smart scan or at classic pairing, as the switch
 * goes, the way HeartRateFragment sets it up at first.
 */
class BluetoothSmartToggleListener implements Preference.OnPreferenceChangeListener {

	final HeartRateFragment fragment;
	final PreferenceScreen bleScreen;

	BluetoothSmartToggleListener(HeartRateFragment fragment, PreferenceScreen bleScreen) {
		this.fragment = fragment;
		this.bleScreen = bleScreen;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean ble = fragment.getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		// With the switch on but no LE hardware, the code falls through to the classic branch,
		// just as it does with the switch off.
		if (((Boolean) newValue).booleanValue() && ble) {
			bleScreen.setEnabled(true);
			bleScreen.setSummary(R.string.bluetooth_smart_summary_on);
			bleScreen.setIntent(new Intent(fragment.getActivity(), BLEDeviceActivity.class));
		} else if (HeartRateManager.isSupported()) {
			bleScreen.setEnabled(true);
			bleScreen.setSummary(R.string.bluetooth_smart_summary_off);
			bleScreen.setIntent(new Intent(fragment.getActivity(), HRMActivity.class));
		} else {
			// This branch sets no intent, so the screen keeps its previous intent but cannot be
			// tapped.
			bleScreen.setEnabled(false);
			bleScreen.setSummary(R.string.requires_android_2);
		}
		return true;
	}
}
