/*
 * Checks how PositionManager treats GPS fixes during a recording. A fix with poor accuracy updates
 * the signal display but starts no track. A jump too fast to be real is dropped and raises
 * ERROR_HIGH_SPEED until restart, and half a minute without a fix raises ERROR_NO_UPDATE, which
 * the next fix clears. Demo mode makes its own fixes on the main looper instead of registering for
 * location updates. With auto-start off, the session finds its position but counts no distance
 * until started is set. The warning tone sounds only when warning sounds are on. host is a field
 * so @After can finish each recording.
 */
package com.braretia.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.record.RecordingHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;

/** GPS rules: fix quality, implausible jumps, lost signal, demo fixes. */
@RunWith(RobolectricTestRunner.class)
public class PositionManagerTest {

    private RecordingHost host;

    @After
    public void stop() {
        if (host != null) {
            host.finish();
        }
    }

    @Test
    public void poorFixIsShownButNotRecorded() {
        host = RecordingHost.start();
        Location poor = RecordingHost.fix(0, 0);
        // Accuracy of 45 m is treated as too poor to record, while the default fix from
        // RecordingHost.fix is good enough.
        poor.setAccuracy(45f);
        host.feed(poor);
        PositionManager pm = host.service.getPositionManager();
        assertFalse(host.session().positionFound);
        assertFalse(pm.isReady());
        // State is 1 while the fix is only shown and 2 once a usable fix arrives.
        assertEquals(1, pm.getState());
        assertEquals(3, pm.getSignalIndex());
        assertEquals(55, pm.getSignalPercent());
        assertNull(host.session().getTrack());
        // A second fix with normal accuracy makes the manager ready.
        host.feed(RecordingHost.fix(0, 10));
        assertTrue(pm.isReady());
        assertEquals(2, pm.getState());
    }

    @Test
    public void implausibleJumpIsDroppedAndFlagged() {
        host = RecordingHost.start();
        host.run(2, 50, 0);
        // The jump to 5000 m at 20 s is far beyond any plausible speed, so it is dropped and the
        // distance stays at the 50 m from before.
        host.feed(RecordingHost.fix(5000, 20));
        PositionManager pm = host.service.getPositionManager();
        assertEquals(PositionManager.ERROR_HIGH_SPEED, pm.errorType);
        assertEquals(50, host.session().getDistance(), 1);
        pm.restart();
        assertEquals(PositionManager.ERROR_NONE, pm.errorType);
        // After restart exactly one listener is registered, so restart does not stack a second
        // registration.
        assertEquals(1, shadowOf(host.locationManager()).getLocationUpdateListeners().size());
    }

    @Test
    public void noFixForHalfAMinuteIsFlagged() {
        host = RecordingHost.start();
        host.feed(RecordingHost.fix(0, 0));
        // 20 s without a fix is still under the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(PositionManager.ERROR_NONE, host.service.getPositionManager().errorType);
        // After 32 s in all the limit has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(PositionManager.ERROR_NO_UPDATE, host.service.getPositionManager().errorType);
        host.feed(RecordingHost.fix(10, 40));
        assertEquals(PositionManager.ERROR_NONE, host.service.getPositionManager().errorType);
    }

    @Test
    public void demoMakesUpFixesWithoutGps() {
        host = RecordingHost.start(new Intent().putExtra("demo", true));
        // Demo mode registers no location listener.
        assertTrue(shadowOf(host.locationManager()).getLocationUpdateListeners().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of demo give five points covering 4 s, more than 8 m apart overall.
        assertEquals(5, host.session().getPoints().size());
        assertEquals(4, host.session().getDuration());
        assertTrue(host.session().getDistance() > 8);
    }

    @Test
    public void withoutAutoStartNothingCountsUntilStarted() {
        Prefs.setAutoStart(RecordingHost.context(), false);
        host = RecordingHost.start();
        host.run(3, 50, 0);
        assertTrue(host.session().positionFound);
        assertFalse(host.session().started);
        assertEquals(0, host.session().getDistance(), 0);
        assertNull(host.session().getTrack());
        // started is set directly, which stands in for the user pressing start.
        host.session().started = true;
        host.feed(RecordingHost.fix(150, 30));
        host.feed(RecordingHost.fix(200, 40));
        // Only the 150 → 200 m step after the start is counted.
        assertEquals(50, host.session().getDistance(), 1);
    }

    @Test
    public void gpsWarningPlaysAToneOnlyWithWarningSounds() {
        Prefs.setWarningSounds(RecordingHost.context(), false);
        host = RecordingHost.start();
        host.run(2, 50, 0);
        // The first implausible jump, with sounds off, plays no tone.
        host.feed(RecordingHost.fix(5000, 20));
        PositionManager pm = host.service.getPositionManager();
        assertEquals(PositionManager.ERROR_HIGH_SPEED, pm.errorType);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        pm.restart();
        Prefs.setWarningSounds(RecordingHost.context(), true);
        host.feed(RecordingHost.fix(100, 30));
        // Two implausible jumps in a row after the restart play a single tone.
        host.feed(RecordingHost.fix(9000, 40));
        host.feed(RecordingHost.fix(18000, 50));
        assertEquals(PositionManager.ERROR_HIGH_SPEED, pm.errorType);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }
}
