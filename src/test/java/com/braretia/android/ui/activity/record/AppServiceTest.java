/*
 * Robolectric tests of AppService driven through RecordingHost, which starts the service from an
 * intent and feeds it simulated GPS fixes; the session checked is the service's track manager. A
 * TrackDatabase is opened before each test, so tracks, plans and race opponents can be stored
 * beforehand and reloaded afterwards. The service and the database are torn down after each test.
 * Expected numbers follow from the host's fixes: each fix is step metres further north and 10 s
 * later.
 */
package com.braretia.android.ui.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;
import com.braretia.android.db.PlanSaver;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;
import com.braretia.android.workout.model.Interval;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    /**
     * Set by each test; it stays null if starting the service failed.
     */
    private RecordingHost host;
    private TrackDatabase db;

    @Before
    public void openDb() {
        db = new TrackDatabase(RecordingHost.context()).open();
    }

    @After
    public void stop() {
        // finish destroys the service only while it is still the registered instance, so a test
        // that destroyed it itself is not destroyed twice.
        if (host != null) {
            host.finish();
        }
        db.close();
    }

    /**
     * Wraps one boolean extra; RecordingHost.start copies it into the service intent.
     */
    private static Intent extra(String key, boolean value) {
        return new Intent().putExtra(key, value);
    }

    @Test
    public void outdoorStartGoesForegroundAndListensToGps() {
        host = RecordingHost.start();
        // An outdoor start must post a foreground notification with id 1, register the service in
        // RecordServiceHolder and add exactly one GPS listener, while no position has been found
        // yet.
        assertEquals(1, shadowOf(host.service).getLastForegroundNotificationId());
        assertTrue(RecordServiceHolder.isRecording());
        assertSame(host.service, RecordServiceHolder.getService());
        assertEquals(1, shadowOf(host.locationManager()).getLocationUpdateListeners().size());
        assertFalse(host.session().positionFound);
        assertFalse(host.service.isIndoor());
    }

    @Test
    public void indoorStartRunsOnTheClockWithoutGps() {
        host = RecordingHost.start(extra("indoor", true));
        assertTrue(host.service.isIndoor());
        assertTrue(host.session().started);
        assertTrue(shadowOf(host.locationManager()).getLocationUpdateListeners().isEmpty());
        // Indoor sessions count time from the clock alone: advancing the main looper by 3 s yields
        // a duration of 3, and a track exists without any fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, host.session().getDuration());
        assertNotNull(host.session().getTrack());
    }

    @Test
    public void gpsFixesBecomeStoredPointsDistanceAndSpeed() {
        host = RecordingHost.start();
        // Four fixes at 0, 50, 100 and 150 m, at 0, 10, 20 and 30 s. This gives 150 m over 30 s, a
        // current speed of 5 m/s taken from the fixes and an average of 150 / 30 = 5 m/s.
        host.run(4, 50, 0);
        ChartData session = host.session();
        assertTrue(session.positionFound);
        assertEquals(150, session.getDistance(), 1);
        assertEquals(30, session.getDuration());
        assertEquals(5, session.getSpeed(), 0.01);
        assertEquals(5, session.getAverageSpeed(), 0.1);
        assertEquals(4, session.getPoints().size());
        // The track is reloaded from the database to show that points are written during recording
        // and that the track is still marked active.
        Track stored = Track.load(db, session.getTrack().getId());
        assertTrue(stored.isActive());
        assertEquals(4, stored.getPoints().size());
        assertEquals(150, stored.getPoints().get(3).getDistance(), 1);
    }

    @Test
    public void pausedStretchIsNotCounted() {
        host = RecordingHost.start();
        host.run(2, 50, 0);
        // State 3 is the paused state that pause leads to.
        host.service.getPositionManager().pause();
        assertEquals(3, host.service.getPositionManager().getState());
        // A fix 450 m further on while paused must add no distance, no time and no point.
        host.feed(RecordingHost.fix(500, 20));
        assertEquals(50, host.session().getDistance(), 1);
        host.service.getPositionManager().resume();
        // After resume, the gap from 50 m to 600 m is not counted; only the 50 m between the two
        // new fixes is, so 50 + 50 = 100 m. Time is 10 s before the pause plus 10 s from 100 s to
        // 110 s, which is 20 s, and the points are 2 + 2 = 4.
        host.feed(RecordingHost.fix(600, 100));
        host.feed(RecordingHost.fix(650, 110));
        assertEquals(100, host.session().getDistance(), 1);
        assertEquals(20, host.session().getDuration());
        assertEquals(4, host.session().getPoints().size());
    }

    @Test
    public void finishSavesTheTrackAsNoLongerActive() {
        host = RecordingHost.start();
        // Three fixes at 0, 50 and 100 m, at 0, 10 and 20 s.
        host.run(3, 50, 0);
        long id = host.session().getTrack().getId();
        // States 4 and then 5 are set in this order before the service is destroyed. The saved
        // track must then be inactive, with 100 m, 20 s and an end time equal to the last fix's
        // time, T0 + 20 s.
        host.service.setState(4);
        host.service.setState(5);
        host.controller.destroy();
        assertFalse(RecordServiceHolder.isAvailable());
        assertTrue(host.session().isFinished());
        assertTrue(shadowOf(host.locationManager()).getLocationUpdateListeners().isEmpty());
        Track stored = Track.load(db, id);
        assertFalse(stored.isActive());
        assertEquals(100, stored.getDistance(), 1);
        assertEquals(20, stored.getDuration());
        assertEquals(RecordingHost.T0 + 20000, stored.getEndTime());
    }

    @Test
    public void resumeIdAppendsToTheStoredTrack() {
        Track earlier = new Track(db);
        earlier.setDistance(1000);
        earlier.setDuration(300);
        earlier.save();
        GeoPoint p = new GeoPoint();
        p.setDistance(1000);
        earlier.addPoint(p);
        // resumeID carries the stored track's id as an int. The new fixes add 100 m and 20 s to
        // the stored 1000 m and 300 s, giving 1100 and 320. The stored point plus three new ones
        // makes 4.
        host = RecordingHost.start(new Intent().putExtra("resumeID", (int) earlier.getId()));
        host.run(3, 50, 0);
        assertEquals(earlier.getId(), host.session().getTrack().getId());
        assertEquals(1100, host.session().getDistance(), 1);
        assertEquals(320, host.session().getDuration());
        assertEquals(4, Track.load(db, earlier.getId()).getPoints().size());
    }

    @Test
    public void chosenPlanAdvancesDuringTheRun() {
        IntervalPlan plan = new IntervalPlan();
        plan.setLabel("4 x 0.5 km");
        for (int i = 0; i < 4; i++) {
            Interval interval = new Interval(plan);
            interval.setLowerValue(2);
            interval.setUpperValue(4);
            plan.addInterval(interval);
        }
        // The plan is saved so it gets an id, then chosen through Prefs before the service starts.
        new PlanSaver(db).save(plan);
        Prefs.setTraining(RecordingHost.context(), plan.getId());
        Prefs.setUnits(RecordingHost.context(), "metric", "0");
        host = RecordingHost.start();
        // 15 fixes reach 14 × 50 = 700 m; elapsed 700 and remaining 1300 add up to a 2000 m plan.
        host.run(15, 50, 0);
        IntervalPlan running = host.session().getIntervalPlan();
        assertEquals(700, running.elapsedDistance, 1);
        assertEquals(1300, running.remainingDistance, 1);
        assertEquals(2, running.currentInterval.getPosition());
    }

    @Test
    public void racedTrackAdvancesDuringTheRun() {
        Track opponent = new Track(db);
        opponent.setDistance(1000);
        opponent.setDuration(200);
        opponent.save();
        // The opponent covers 250 m every 50 s, from 0 to 1000 m over 200 s in five points.
        for (int i = 0; i <= 4; i++) {
            GeoPoint p = new GeoPoint();
            p.setElapsedTime(i * 50);
            p.setTime(i * 50000L);
            p.setDistance(i * 250);
            opponent.addPoint(p);
        }
        Prefs.setTraining(RecordingHost.context(), 0);
        Prefs.setRace(RecordingHost.context(), opponent.getId());
        host = RecordingHost.start();
        // Seven fixes reach 300 m at 60 s: progress is 300 m and remaining is 1000 − 300 = 700 m,
        // so the race is not finished.
        host.run(7, 50, 0);
        Race race = host.session().getRace();
        assertEquals(300, race.progress, 1);
        assertEquals(700, race.remainingDistance, 1);
        assertFalse(race.finished);
        assertNotNull(race.currentPoint);
    }

    @Test
    public void secondStartCommandKeepsTheRunningSession() {
        host = RecordingHost.start();
        ChartData first = host.session();
        // A second start command with start id 2 must keep the same session object and must not
        // add a second GPS listener.
        host.controller.startCommand(0, 2);
        assertSame(first, host.session());
        assertEquals(1, shadowOf(host.locationManager()).getLocationUpdateListeners().size());
    }

    @Test
    public void liveAndDemoFlagsAreKept() {
        // The live and demo flags come from intent extras, and setting state 4 makes isStopped
        // true.
        host = RecordingHost.start(new Intent().putExtra("live", true).putExtra("demo", true));
        assertTrue(host.service.isLive());
        assertTrue(host.service.isDemo());
        assertFalse(host.service.isStopped());
        host.service.setState(4);
        assertTrue(host.service.isStopped());
        assertNull(RecordServiceHolder.get().getTrackManager().getTrack());
    }
}
