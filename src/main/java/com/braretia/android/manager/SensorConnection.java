package com.braretia.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import co.fitcloud.R;

import com.braretia.android.ui.activity.record.AppService;

/**
 * A heart-rate strap link. Subclasses read their device on their own thread or callbacks and
 * store the latest values here; ChartData reads them on each update. The state index is shown
 * in the recording notification through AppService.updateStatus.
 */
public abstract class SensorConnection {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_LOST = 3;
    public static final int STATE_UNAVAILABLE = 4;

    public static int[] statusStringIds = { R.string.sensor_state_none, R.string.sensor_state_connecting,
            R.string.sensor_state_connected, R.string.sensor_state_lost, R.string.sensor_state_unavailable };

    protected final Context context;
    protected volatile int heartRate;
    protected volatile int cadence;
    protected volatile int battery = -1;
    protected volatile double speed;
    protected volatile double breathingRate;
    protected volatile double skinTemperature;

    protected SensorConnection(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void stop();

    public int getHeartRate() {
        return heartRate;
    }

    public int getCadence() {
        return cadence;
    }

    /** Strap battery in percent, -1 when the strap does not report it. */
    public int getBattery() {
        return battery;
    }

    /** Speed in m/s measured by the strap (HxM), 0 when none. */
    public double getSpeed() {
        return speed;
    }

    public double getBreathingRate() {
        return breathingRate;
    }

    public double getSkinTemperature() {
        return skinTemperature;
    }

    /** Shows the new state in the notification (on the main thread). */
    protected void setState(final int newState) {
        if (context instanceof AppService) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    ((AppService) context).updateStatus(newState);
                }
            });
        }
    }
}
