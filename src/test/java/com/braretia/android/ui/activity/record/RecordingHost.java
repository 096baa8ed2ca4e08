/*
 * Starts AppService through Robolectric's service controller with an explicit intent. It pushes
 * simulated GPS fixes through the shadow LocationManager and idles the main looper after each, so
 * the service has handled the fix. Fixes are built from a fixed start time and point, so tests can
 * state exact distances and durations.
 */
package com.braretia.android.ui.activity.record;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.braretia.android.data.ChartData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Test host for a recording: starts AppService as Android would and feeds it GPS fixes. */
public class RecordingHost {

    /**
     * Wall-clock time of second 0 in ms; a fix at s seconds has time T0 + s × 1000.
     */
    public static final long T0 = 1700000000000L;
    public ServiceController<AppService> controller;
    public AppService service;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setFlag(String key, boolean value) {
        // commit writes synchronously, so the flag is in place before a service is started.
        context().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static RecordingHost start(Intent extras) {
        RecordingHost host = new RecordingHost();
        Intent intent = new Intent(context(), AppService.class);
        // The caller's extras are merged into an intent addressed to AppService; null means no
        // extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // create, then startCommand with flags 0 and start id 1.
        host.controller = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
        host.service = host.controller.get();
        return host;
    }

    public static RecordingHost start() {
        return start(null);
    }

    public ChartData session() {
        return service.getTrackManager();
    }

    public LocationManager locationManager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A fix `north` metres north of a fixed start at `seconds` into the run, 5 m accuracy, 5 m/s. */
    public static Location fix(double north, int seconds) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // north metres become north / 111250 degrees of latitude added to 51.0, so 50 m is about
        // 0.00045°.
        location.setLatitude(51.0 + north / 111250.0);
        location.setLongitude(0.0);
        location.setAltitude(10);
        location.setAccuracy(5f);
        location.setSpeed(5f);
        location.setTime(T0 + seconds * 1000L);
        // Both timestamps come from the same seconds value, so wall time and elapsed time agree.
        location.setElapsedRealtimeNanos(seconds * 1000000000L);
        return location;
    }

    public void feed(Location location) {
        shadowOf(locationManager()).simulateLocation(location);
        // Idling runs the listener callbacks before feed returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fixes every `step` metres, 10 s apart, starting at 0 m and `fromSecond`. */
    public void run(int count, double step, int fromSecond) {
        for (int i = 0; i < count; i++) {
            // run(3, 50, 0) feeds 0 m at 0 s, 50 m at 10 s and 100 m at 20 s.
            feed(fix(i * step, fromSecond + i * 10));
        }
    }

    public void finish() {
        // Destroys only if this host's service is still the registered instance, so a service a
        // test already destroyed is left alone.
        if (RecordServiceHolder.instance == service) {
            controller.destroy();
        }
    }
}
