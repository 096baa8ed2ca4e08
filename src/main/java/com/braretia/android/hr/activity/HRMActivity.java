/*
 * Lets the user pick a classic Bluetooth strap. Bonded devices are listed first, and devices found
 * by discovery are added as the system reports them. Choosing a device that is not yet bonded
 * starts pairing. The receiver is registered in onCreate and removed in onDestroy, where discovery
 * is also cancelled.
 */
package com.braretia.android.hr.activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.braretia.android.ble.activity.DeviceListActivity;

/**
 * Classic Bluetooth strap: lists paired and discovered devices; the one picked gets paired, and
 * HeartRateManager connects to the paired strap.
 */
public class HRMActivity extends DeviceListActivity {

	/**
	 * Each discovery result arrives as an ACTION_FOUND broadcast that carries the device in
	 * EXTRA_DEVICE.
	 */
	final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before startDiscovery so that no found broadcast is missed.
		registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		if (adapter != null && adapter.isEnabled()) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				addDevice(device);
			}
			adapter.startDiscovery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(foundReceiver);
		if (adapter != null && adapter.isEnabled()) {
			adapter.cancelDiscovery();
		}
	}

	@Override
	protected void choose(BluetoothDevice device) {
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			device.createBond();
		}
	}
}
