/*
 * Robolectric tests that feed raw ANT+ data pages straight into AntPlusManager.onChannelData and
 * check the decoded values. One test starts a recording host with ANT+ heart rate switched on and
 * checks that the strap's value appears in the session after one fix. The other sends two
 * bike-speed pages and checks the speed derived from them.
 */
package com.braretia.android.antplus;

import static org.junit.Assert.assertEquals;

import com.braretia.android.ui.activity.record.RecordingHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ANT+ sensors: the radio cannot be had here, the manager decodes the data pages it would deliver. */
@RunWith(RobolectricTestRunner.class)
public class AntPlusManagerTest {

    private RecordingHost host;

    /**
     * Only the first test starts a host, so the null check keeps the second test from failing
     * here.
     */
    @After
    public void stop() {
        if (host != null) {
            host.finish();
        }
    }

    @Test
    public void antHeartRateReachesTheSession() {
        RecordingHost.setFlag("useAntPlusHeartRate", true);
        host = RecordingHost.start();
        AntPlusManager ant = AntPlusManager.getInstance(RecordingHost.context());
        // Byte 7 holds the heart rate. The expression (byte) 133 stores -123, so the expected 133
        // shows that the manager reads the byte as unsigned.
        ant.onChannelData(AntPlusManager.TYPE_HEART_RATE, new byte[] { 4, 0, 0, 0, 0, 0, 9, (byte) 133 });
        host.feed(RecordingHost.fix(0, 0));
        assertEquals(133, host.session().getHeartRate());
    }

    @Test
    public void bikeSpeedComesFromWheelRevolutions() {
        // A new instance, not the shared one from getInstance, so these two pages are the only
        // speed data it has seen.
        AntPlusManager ant = new AntPlusManager(RecordingHost.context());
        // 2095 mm wheel: 5 revolutions in 2 s (2048/1024) → 5.24 m/s; counters roll over at 65536
        ant.onChannelData(AntPlusManager.TYPE_BIKE_SPEED, new byte[] { 0, 0, 0, 0, (byte) 0x00, (byte) 0xFF, (byte) 0xFE, (byte) 0xFF });
        // The fields are read little-endian. Event time goes from 0xFF00 (65280) to 0x0700 (1792):
        // 2048 ticks after wrapping. Revolutions go from 0xFFFE (65534) to 3: 5 after wrapping.
        ant.onChannelData(AntPlusManager.TYPE_BIKE_SPEED, new byte[] { 0, 0, 0, 0, (byte) 0x00, (byte) 0x07, 3, 0 });
        // 5 × 2.095 m / 2 s = 5.2375 m/s, checked to within 0.001.
        assertEquals(5 * 2.095 / 2, ant.getSpeed(), 0.001);
    }
}
