/*
 * Robolectric tests that drive a recording through RecordingHost and then read the session's
 * figures from ChartData. The at helper wraps RecordingHost.fix and adds speed and altitude. The
 * northward offsets between fixes are 40 or 50, taken 10 s apart, to match the speeds given. The
 * heart-rate test sends an ANT+ page before each fix and counts the tones played by the shadow
 * ToneGenerator.
 */
package com.braretia.android.data;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.braretia.android.Prefs;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.ui.activity.record.RecordingHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

/** Session rules: moving threshold, altitude gain/loss and gradient, heart-rate alarm. */
@RunWith(RobolectricTestRunner.class)
public class ChartDataTest {

    private RecordingHost host;

    @After
    public void stop() {
        if (host != null) {
            host.finish();
        }
    }

    /**
     * Adds speed and altitude to a host fix at the given northward offset and second.
     */
    private Location at(double north, int seconds, float speed, double altitude) {
        Location l = RecordingHost.fix(north, seconds);
        l.setSpeed(speed);
        l.setAltitude(altitude);
        return l;
    }

    @Test
    public void standingStillIsNotMovingTime() {
        host = RecordingHost.start();
        ChartData s = host.session();
        host.feed(at(0, 0, 4f, 10));
        host.feed(at(40, 10, 4f, 10));
        // At 0.1 m/s this fix counts as not moving: current pace reads 0, and its 10 s are left
        // out, so 10 of the 20 s are moving time.
        host.feed(at(41, 20, 0.1f, 10));
        assertEquals(0, s.getCurrentPace(), 0);
        assertEquals(0.1, s.getSpeed(), 0.001);
        assertEquals(10, s.getMovingDuration());
        assertEquals(20, s.getDuration());
        // The moving average covers only the first step, 40 in 10 s at 4 m/s, and the 0.2
        // tolerance allows for rounding.
        assertEquals(4.0, s.getAverageMovingSpeed(), 0.2);
        assertEquals(4.0, s.getMaxSpeed(), 0.001);
    }

    @Test
    public void climbAndDescentGiveGainLossAndGradient() {
        host = RecordingHost.start();
        ChartData s = host.session();
        host.feed(at(0, 0, 5f, 100));
        host.feed(at(50, 10, 5f, 105));
        host.feed(at(100, 20, 5f, 106));
        host.feed(at(150, 30, 5f, 101));
        // The gain is 5, from the rise from 100 to 105.
        assertEquals(5, s.getAltitudeGain());
        // the 1 m rise to 106 stays under the 3 m step, so the loss counts from 105
        assertEquals(4, s.getAltitudeLoss());
        assertEquals(106, s.getMaxAltitude());
        assertEquals(101, s.getAltitude());
        // The last step falls 5 over 50, a gradient of -10. The first step rises 5 over 50, giving
        // the maximum of 10.
        assertEquals(-10, s.getGradient());
        assertEquals(10, s.getMaxGradient());
    }

    @Test
    public void heartRateAlarmSoundsOnceEachCrossingWhileOn() {
        RecordingHost.setFlag("useAntPlusHeartRate", true);
        RecordingHost.setFlag("useHeartRateAlarm", true);
        Prefs.defaultPrefs(RecordingHost.context()).edit().putInt("heartRateAlarm", 150).commit();
        host = RecordingHost.start();
        // With the threshold at 150, the readings go 140 below, 165 crossing (tone 1), 170 still
        // above, 140 below, then 160 crossing (tone 2). The alarm is switched off before the last
        // two readings, so the final rise to 165 plays nothing.
        int[] strap = { 140, 165, 170, 140, 160, 140, 165 };
        for (int i = 0; i < strap.length; i++) {
            if (i == 5) {
                // switched off in the settings while recording
                RecordingHost.setFlag("useHeartRateAlarm", false);
                // Makes the running position manager read the changed flag. The setting is then in
                // effect from the sixth reading.
                host.service.getPositionManager().reloadSettings();
            }
            // Only byte 7, the heart rate, is filled. Each page is sent before the fix that
            // records it.
            AntPlusManager.getInstance(RecordingHost.context()).onChannelData(AntPlusManager.TYPE_HEART_RATE, new byte[] { 0, 0, 0, 0, 0, 0, 0, (byte) strap[i] });
            host.feed(at(i * 40, i * 10, 4f, 10));
        }
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }
}
