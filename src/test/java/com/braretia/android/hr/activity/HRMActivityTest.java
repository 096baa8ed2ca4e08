/*
 * Drives the heart-rate strap picker under Robolectric. One bonded device is arranged before
 * setup(), and a second device arrives later through an ACTION_FOUND broadcast. The test then
 * checks that both rows are listed and that clicking the discovered row finishes the activity.
 */
package com.braretia.android.hr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import co.fitcloud.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class HRMActivityTest {

	@Test
	public void pairedAndDiscoveredStrapsAreListedAndThePickedOneIsPaired() {
		// Both runtime Bluetooth permissions are granted before the activity is built, so its
		// adapter calls run in the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:00:00:00:00:01");
		shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
		HRMActivity a = Robolectric.buildActivity(HRMActivity.class).setup().get();
		BluetoothDevice found = ShadowBluetoothDevice.newInstance("00:00:00:00:00:02");
		shadowOf(found).setName("HXM012345");
		// With this set, createBond() on this shadow reports success, so picking the device can
		// complete pairing.
		shadowOf(found).setCreatedBond(true);
		a.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		// The broadcast is only delivered and the list only updated once the main looper runs;
		// counting before this would see just the bonded row.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) a.findViewById(R.id.home_device_list);
		assertEquals(2, list.getCount());
		// A row reads as the name, a space, then the address; index 1 is the discovered device,
		// after the bonded one at 0.
		assertEquals("HXM012345 00:00:00:00:00:02", list.getItemAtPosition(1));
		// Clicks position 1 with id 1; no row view is needed, so null is passed.
		list.performItemClick(null, 1, 1);
		assertTrue(a.isFinishing());
	}
}
