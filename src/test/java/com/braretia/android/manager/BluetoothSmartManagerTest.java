/*
 * Tests the Bluetooth LE heart-rate path. The LE feature, an enabled adapter, the bluetoothSmart
 * flag and a stored strap address are set first; starting a recording then opens a GATT connection
 * to that address. A notification delivered on the captured callback shows up in the session after
 * the next location fix. The second test feeds raw measurement bytes straight to parseHeartRate.
 * host is kept in a field so the @After hook can finish the recording even when an assertion
 * fails.
 */
package com.braretia.android.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.pm.PackageManager;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.record.RecordingHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bluetooth Smart strap: GATT heart-rate service 0x180D, measurement 0x2A37. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSmartManagerTest {

    private RecordingHost host;

    @After
    public void stop() {
        if (host != null) {
            host.finish();
        }
    }

    /**
     * Builds a notify-only measurement characteristic that carries the given bytes, in the form
     * the GATT callback receives it.
     */
    private static BluetoothGattCharacteristic measurement(byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(BluetoothSmartManager.HEART_RATE_MEASUREMENT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        return c;
    }

    @Test
    public void notifiedHeartRateReachesTheSession() {
        shadowOf(RecordingHost.context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        RecordingHost.setFlag("bluetoothSmart", true);
        Prefs.setBleDeviceAddress(RecordingHost.context(), "C0:FF:EE:00:11:22");

        host = RecordingHost.start();
        BluetoothDevice strap = adapter.getRemoteDevice("C0:FF:EE:00:11:22");
        // Each connectGatt call on this device is recorded by its shadow; index 0 is the first
        // connection the manager opened.
        BluetoothGatt gatt = shadowOf(strap).getBluetoothGatts().get(0);
        // The callback the manager passed in is taken back, so the test can play the strap's side.
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Flags byte 0 selects an 8-bit rate. 162 is stored as the signed byte -94, so it only
        // comes back as 162 if it is read unsigned.
        byte[] value = { 0x00, (byte) 162 };
        callback.onCharacteristicChanged(gatt, measurement(value), value);
        // The reading reaches the session only when a fix is fed.
        host.feed(RecordingHost.fix(0, 0));
        assertEquals(162, host.session().getHeartRate());
    }

    @Test
    public void measurementFlagChoosesEightOrSixteenBitRate() {
        assertEquals(72, BluetoothSmartManager.parseHeartRate(new byte[] { 0x00, 72 }));
        // Flag bit 0 set selects a 16-bit little-endian rate: 0x34 then 0x01 gives 0x0134, which
        // is 308.
        assertEquals(0x0134, BluetoothSmartManager.parseHeartRate(new byte[] { 0x01, 0x34, 0x01 }));
        // An array holding only the flags byte yields 0 rather than throwing.
        assertEquals(0, BluetoothSmartManager.parseHeartRate(new byte[] { 0x00 }));
    }
}
