/*
 * Runs a Bluetooth LE scan only while the screen is resumed and Bluetooth is on. It adds each
 * result to the inherited list and stores the tapped device's address and name in Prefs before the
 * list screen finishes.
 */
package com.braretia.android.ble.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.braretia.android.Prefs;

/**
 * Scans for Bluetooth Smart devices; the one picked is the strap BluetoothSmartManager connects to.
 */
public class BLEDeviceActivity extends DeviceListActivity implements BluetoothAdapter.LeScanCallback {

	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null && adapter.isEnabled()) {
			adapter.startLeScan(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null && adapter.isEnabled()) {
			adapter.stopLeScan(this);
		}
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Scan results may arrive off the UI thread, while addDevice and its list adapter must be
		// used on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addDevice(device);
			}
		});
	}

	@Override
	protected void choose(BluetoothDevice device) {
		Prefs.setBleDeviceAddress(this, device.getAddress());
		Prefs.setBleDeviceName(this, device.getName() == null ? "" : device.getName());
	}
}
