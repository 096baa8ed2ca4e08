/*
 * Drives a recording session from one of three sources chosen at construction. These are GPS
 * updates, a once-a-second tick that adds elapsed time (indoor), or generated fixes that the tick
 * feeds into onLocationChanged (demo). Fixes that pass the jump check update the notification's
 * signal display. Fixes that also meet the accuracy threshold go to ChartData and the
 * FeedbackSpeaker. Outdoors the tick raises a no-update error after 30 s without a fix. All work
 * runs on the main looper. start must come before the other calls, and stop ends the tick and
 * releases the GPS listener, speaker and tone.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.ui.activity.record.AppService;

/**
 * Feeds the live session: GPS fixes from Android's LocationManager (outdoor), a one-second clock
 * tick (indoor), or made-up fixes sent through the same fix path (demo). Shows the fix quality in
 * the recording notification, flags GPS errors for the dashboard (with a tone when warning sounds
 * are on), sounds the alarm tone and owns the voice feedback.
 */
public class PositionManager implements LocationListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SEARCHING = 1;
    public static final int STATE_TRACKING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;

    public static final int ERROR_NONE = 0;
    public static final int ERROR_HIGH_SPEED = 1;
    public static final int ERROR_NO_UPDATE = 2;

    /**
     * Used both as the GPS minimum interval and as the tick period.
     */
    static final long TICK_MS = 1000L;
    static final long NO_UPDATE_MS = 30000L;
    // faster than this between two fixes is a GPS jump, not movement (360 km/h)
    static final double MAX_SPEED = 100.0;

    /** 0 none, 1 implausible jump (high speed), 2 no fix for a long time. */
    public int errorType = ERROR_NONE;

    private final Context context;
    private final ChartData chartData;
    private final boolean indoor;
    private final boolean demo;
    /**
     * Handler on the main looper. GPS updates are requested on the same looper, so tick and fix
     * handling never run at the same time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private FeedbackSpeaker speaker;
    private int state = STATE_IDLE;
    private int signalThreshold;
    private int signalIndex = 0;
    private int signalPercent = 0;
    private Location lastFix;
    private long lastFixClock;
    private long lastTickClock;
    private Location demoFix;
    private ToneGenerator tone;

    public PositionManager(Context context, ChartData chartData, boolean indoor, boolean demo) {
        this.context = context;
        this.chartData = chartData;
        this.indoor = indoor;
        this.demo = demo;
    }

    public void start() throws Exception {
        signalThreshold = Prefs.getSignalThreshold(context);
        speaker = new FeedbackSpeaker(context);
        // Starts the no-update and tick clocks now, so the first 30 s count from start.
        lastFixClock = SystemClock.elapsedRealtime();
        lastTickClock = lastFixClock;
        if (indoor) {
            state = STATE_TRACKING;
            // Indoor sessions have no fixes to wait for, so they track at once and count as
            // positioned.
            chartData.positionFound = true;
        } else {
            state = STATE_SEARCHING;
            if (!demo) {
                requestUpdates();
            }
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void requestUpdates() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TICK_MS, 0f, this, Looper.getMainLooper());
    }

    public void stop() {
        // A second stop returns here, so chartData.finish and the releases run only once.
        if (state == STATE_STOPPED) {
            return;
        }
        state = STATE_STOPPED;
        handler.removeCallbacks(tick);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        chartData.finish();
        if (speaker != null) {
            speaker.shutdown();
        }
        if (tone != null) {
            tone.release();
        }
    }

    /** The alarm tone: the heart-rate alarm, and GPS warnings with warning sounds on. */
    public void playAlarm() {
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP2, 500);
    }

    /** Flags a GPS error for the dashboard; a new warning also sounds with warning sounds on. */
    private void warn(int type) {
        // Only the change from no error sounds the tone, so a repeating error does not beep on
        // each fix or tick.
        if (errorType == ERROR_NONE && Prefs.getWarningSounds(context)) {
            playAlarm();
        }
        errorType = type;
    }

    public void pause() {
        if (state != STATE_STOPPED && state != STATE_PAUSED) {
            state = STATE_PAUSED;
            chartData.setPaused(true);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            // Goes back to SEARCHING if no good fix has been seen yet.
            state = chartData.positionFound ? STATE_TRACKING : STATE_SEARCHING;
            chartData.setPaused(false);
        }
    }

    /** Re-registers GPS after an error prompt and clears the error. */
    public void restart() {
        errorType = ERROR_NONE;
        // Clearing lastFix skips the jump check for the next fix, so a distant first fix after the
        // prompt is accepted.
        lastFix = null;
        lastFixClock = SystemClock.elapsedRealtime();
        // Only outdoor non-demo sessions have a locationManager to re-register.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            requestUpdates();
        }
    }

    public void reloadSettings() {
        signalThreshold = Prefs.getSignalThreshold(context);
        chartData.reloadSettings();
        if (speaker != null) {
            speaker.reloadSettings();
        }
    }

    public boolean isActive() {
        // True for searching, tracking and paused (1 to 3).
        return state >= STATE_SEARCHING && state <= STATE_PAUSED;
    }

    /** A good fix has been seen (always for indoor). */
    public boolean isReady() {
        return chartData.positionFound;
    }

    /** 0 idle, 1 searching, 2 tracking, 3 paused, 4 stopped. */
    public int getState() {
        return state;
    }

    public int getTrackingState() {
        return state;
    }

    /** Fix quality in percent (100 indoor). */
    public int getSignalPercent() {
        return indoor ? 100 : signalPercent;
    }

    /** Index into Prefs.signalNames of the last fix's accuracy. */
    public int getSignalIndex() {
        return indoor ? Prefs.signalNames.length - 1 : signalIndex;
    }

    public void onLocationChanged(Location location) {
        if (state == STATE_STOPPED) {
            return;
        }
        long clock = SystemClock.elapsedRealtime();
        // The jump check needs a later timestamp than the last accepted fix. Equal or older times
        // skip it, which also avoids a division by zero.
        if (lastFix != null && location.getTime() > lastFix.getTime()) {
            double seconds = (location.getTime() - lastFix.getTime()) / 1000.0;
            // Example: 150 m in 1 s is 150 m/s, above 100, so the fix is dropped without updating
            // lastFix or the no-update clock.
            if (lastFix.distanceTo(location) / seconds > MAX_SPEED) {
                warn(ERROR_HIGH_SPEED);
                return;
            }
        }
        lastFixClock = clock;
        // Without an accuracy value, the first signal threshold is assumed.
        int accuracy = location.hasAccuracy() ? (int) location.getAccuracy() : Prefs.signalThresholds[0];
        signalIndex = Prefs.thresholdIndex(accuracy);
        // Example: 5 m accuracy gives 95 %, and 120 m gives 0 %.
        signalPercent = Math.max(0, Math.min(100, 100 - accuracy));
        if (context instanceof AppService) {
            ((AppService) context).updateProgress(signalIndex, signalPercent);
        }
        // Weak fixes have already refreshed the notification and the no-update clock above, but
        // they do not enter the track.
        if (accuracy > signalThreshold) {
            return;
        }
        // A good fix clears only the no-update error; a high-speed error stays until restart.
        if (errorType == ERROR_NO_UPDATE) {
            errorType = ERROR_NONE;
        }
        lastFix = location;
        chartData.positionFound = true;
        if (state == STATE_SEARCHING) {
            state = STATE_TRACKING;
        }
        // While paused, the fix still counts as positioned and updates lastFix, but it is not
        // added to the track.
        if (state != STATE_PAUSED) {
            chartData.onLocation(location);
        }
        speaker.onSessionUpdate(chartData);
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }

    /** Next made-up fix: about 3 m/s heading north-east from a fixed start, 5 m accuracy. */
    private Location nextDemoFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        if (demoFix == null) {
            fix.setLatitude(51.5007);
            fix.setLongitude(-0.1246);
            fix.setTime(System.currentTimeMillis());
        } else {
            // Each step adds 0.00002 degrees to latitude and longitude and one tick to the time.
            fix.setLatitude(demoFix.getLatitude() + 0.00002);
            fix.setLongitude(demoFix.getLongitude() + 0.00002);
            fix.setTime(demoFix.getTime() + TICK_MS);
        }
        fix.setAltitude(20);
        fix.setAccuracy(5f);
        fix.setSpeed(3f);
        demoFix = fix;
        return fix;
    }

    final Runnable tick = new Runnable() {
        public void run() {
            if (state == STATE_STOPPED) {
                return;
            }
            long clock = SystemClock.elapsedRealtime();
            if (indoor) {
                if (state != STATE_PAUSED) {
                    // Adds the real time since the previous tick. lastTickClock moves on while
                    // paused, so paused time is never added.
                    chartData.onTick(clock - lastTickClock);
                }
                speaker.onSessionUpdate(chartData);
            } else if (demo) {
                onLocationChanged(nextDemoFix());
            } else if (clock - lastFixClock > NO_UPDATE_MS && state == STATE_TRACKING) {
                warn(ERROR_NO_UPDATE);
            }
            lastTickClock = clock;
            // The tick reposts itself each second until stop removes it or the STOPPED check above
            // ends it.
            handler.postDelayed(this, TICK_MS);
        }
    };
}
