/*
 * Tests the classic Bluetooth strap path over RFCOMM. A bonded device named like the strap makes
 * hasPairedDevice true, and starting a recording opens a socket whose input the test feeds with
 * one framed packet after some noise bytes. The reader runs on its own thread, so the test keeps
 * feeding location fixes until the session shows the packet's heart rate, then checks the battery
 * level as well.
 */
package com.braretia.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.braretia.android.ui.activity.record.RecordingHost;
import com.braretia.android.ui.activity.review.ReviewFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.util.Collections;

/** Classic Bluetooth strap (Zephyr HxM) over RFCOMM. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateManagerTest {

    private RecordingHost host;

    @After
    public void stop() {
        if (host != null) {
            host.finish();
        }
    }

    /** An HxM data packet: STX, id 0x26, 55 payload bytes, CRC, ETX. */
    static byte[] hxmPacket(int battery, int bpm) {
        // 60 bytes is 3 header bytes, 55 payload bytes, the CRC at index 58 and ETX at index 59.
        byte[] packet = new byte[60];
        packet[0] = 0x02;
        packet[1] = 0x26;
        packet[2] = 55;
        // Battery sits at index 11 and the rate at index 12, so 87 and 141 are the values checked
        // at the end.
        packet[11] = (byte) battery;
        packet[12] = (byte) bpm;
        packet[59] = 0x03;
        return packet;
    }

    @Test
    public void pairedStrapHeartRateReachesTheSession() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice strap = adapter.getRemoteDevice("00:07:80:12:34:56");
        shadowOf(strap).setName("HXM012345");
        shadowOf(adapter).setBondedDevices(Collections.singleton(strap));
        // hasPairedDevice is static and sees the bonded set before any recording starts.
        assertTrue(HeartRateManager.hasPairedDevice());

        host = RecordingHost.start();
        // The test relies on this call returning the socket the manager opened for the same SPP
        // UUID, so bytes written to its feeder reach the manager's reader.
        BluetoothSocket socket = strap.createRfcommSocketToServiceRecord(HeartRateManager.SPP_UUID);
        OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
        // a few bytes of noise before the packet are skipped
        feeder.write(new byte[] { 0x55, 0x01 });
        feeder.write(hxmPacket(87, 141));
        feeder.flush();
        // the strap is read on its own thread; each fix takes the latest reading into the session
        ReviewFixture.waitFor("the strap's heart rate in the session", new ReviewFixture.Condition() {
            int second;

            @Override
            public boolean holds() {
                // Each poll feeds a fix 10 m and 10 s further on; without a fix the reading would
                // never move into the session.
                host.feed(RecordingHost.fix(second * 10, second * 10));
                second++;
                return host.session().getHeartRate() == 141;
            }
        });
        assertEquals(141, host.session().getHeartRate());
        // The battery comes from the same packet, so it is checked only once the rate has arrived.
        assertEquals(87, host.session().getBatteryLevel());
        feeder.close();
    }
}
