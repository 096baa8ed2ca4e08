/*
 * Robolectric test of the Bluetooth LE device picker. With scan and connect permissions granted
 * and the adapter switched on, the activity registers a scan callback, which the test reaches
 * through the shadow adapter to feed results. Two results from the same strap must appear as one
 * list row. Tapping that row must store the strap's address and name in Prefs and finish the
 * screen.
 */
package com.braretia.android.ble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;

import co.fitcloud.R;

import com.braretia.android.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BLEDeviceActivityTest {

	@Test
	public void scannedStrapPickedIsStored() {
		// These are the runtime permissions that LE scanning and reading device names need on
		// newer Android versions.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BLEDeviceActivity a = Robolectric.buildActivity(BLEDeviceActivity.class).setup().get();
		BluetoothDevice strap = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(strap).setName("HRM-Smart");
		// The same device is reported twice with different signal strengths, so the list has to
		// merge the entries by device.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(strap, -60, new byte[0]);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(strap, -58, new byte[0]);
		// Runs any work posted to the main thread, so list updates happen before the count is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.home_device_list);
		assertEquals(1, list.getCount());
		// Clicks the first and only row.
		list.performItemClick(null, 0, 0);
		assertEquals("00:11:22:33:44:55", Prefs.getBleDeviceAddress(a));
		assertEquals("HRM-Smart", Prefs.getBleDeviceName(a));
		assertTrue(a.isFinishing());
	}
}
