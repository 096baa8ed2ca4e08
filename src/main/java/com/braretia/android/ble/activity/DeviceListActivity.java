/*
 * Subclasses feed found devices to addDevice and receive the tapped one in choose. This class owns
 * the list view, keeps the devices and their display strings in step, and finishes once a choice
 * is made.
 */
package com.braretia.android.ble.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.fitcloud.R;

import java.util.ArrayList;

/**
 * A list of Bluetooth devices found so far; a tap hands the device to {@link #choose}.
 */
public abstract class DeviceListActivity extends Activity implements AdapterView.OnItemClickListener {

	protected BluetoothAdapter adapter;
	/**
	 * Holds the devices in the order shown, so a list position indexes straight into it.
	 */
	final ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	ArrayAdapter<String> names;

	protected abstract void choose(BluetoothDevice device);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_device_list);
		TextView status = (TextView) findViewById(R.id.home_device_status);
		names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.home_device_list);
		list.setAdapter(names);
		list.setOnItemClickListener(this);
		adapter = BluetoothAdapter.getDefaultAdapter();
		// The status text is set once here and does not change if Bluetooth is switched on later.
		status.setText(adapter != null && adapter.isEnabled() ? R.string.home_device_searching : R.string.home_device_bluetooth_off);
	}

	// called on the UI thread
	protected void addDevice(BluetoothDevice device) {
		if (!devices.contains(device)) {
			devices.add(device);
			String name = device.getName();
			// A device without a name shows just its address.
			names.add((name == null ? "" : name + " ") + device.getAddress());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		choose(devices.get(position));
		finish();
	}
}
