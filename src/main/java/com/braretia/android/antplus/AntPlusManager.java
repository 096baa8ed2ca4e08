/*
 * Keeps one shared manager that opens an ANT channel for each sensor chosen in start and turns
 * each data page the radio passes to onChannelData into heart rate, cadence or speed. Heart rate
 * and footpod values are read straight from page bytes, while bike speed and cadence come from the
 * change in event time and revolution count between two pages. The latest values sit in volatile
 * fields that the getters hand to the recording side. stop closes the channels and zeroes the
 * values, so readers see 0 as no reading.
 */
package com.braretia.android.antplus;

import android.content.Context;
import android.util.Log;

import com.braretia.android.Prefs;
import com.dsi.ant.AntRadio;

/**
 * ANT+ sensors (heart rate, stride-based footpod, bike speed, bike cadence) over the phone's ANT
 * radio. Decodes the ANT+ data pages and keeps the latest values for ChartData.
 */
public class AntPlusManager implements AntRadio.Listener {

    public static final int TYPE_HEART_RATE = 120;
    public static final int TYPE_BIKE_SPEED_CADENCE = 121;
    public static final int TYPE_BIKE_CADENCE = 122;
    public static final int TYPE_BIKE_SPEED = 123;
    public static final int TYPE_FOOTPOD = 124;

    // device slots of Prefs antPlusDeviceNumber/Name/CombinedSensor
    static final int SLOT_HEART_RATE = 0;
    /**
     * These slot numbers must equal AntPlusDeviceActivity's HEART_RATE to BIKE_CADENCE, because
     * that screen writes the Prefs slots read here.
     */
    static final int SLOT_FOOTPOD = 1;
    static final int SLOT_BIKE = 2;
    static final int SLOT_BIKE_CADENCE = 3;

    private static AntPlusManager instance;

    private final Context context;
    private AntRadio radio;
    private volatile int heartRate;
    private volatile int cadence;
    private volatile double speed;
    /**
     * Event time and cumulative revolutions of the previous bike page; -1 means no page yet, so
     * the first page only seeds them.
     */
    private int lastSpeedTime = -1, lastSpeedRevs;
    private int lastCadenceTime = -1, lastCadenceRevs;

    AntPlusManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; it keeps the application
     * context so the long-lived manager does not hold on to the calling Activity.
     */
    public static synchronized AntPlusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AntPlusManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each flag opens one channel with the device number stored for its slot. When the bike slot
     * is marked combined, one speed-and-cadence channel replaces both bike channels and
     * bikeCadence is ignored. Without a radio it logs and opens nothing.
     */
    public void start(boolean hr, boolean footpod, boolean bike, boolean bikeCadence) {
        radio = AntRadio.get(context);
        if (radio == null) {
            Log.w("AntPlusManager", "ANT radio not available");
            return;
        }
        if (hr) {
            radio.openChannel(TYPE_HEART_RATE, Prefs.getAntPlusDeviceNumber(context, SLOT_HEART_RATE), this);
        }
        if (footpod) {
            radio.openChannel(TYPE_FOOTPOD, Prefs.getAntPlusDeviceNumber(context, SLOT_FOOTPOD), this);
        }
        if (bike && Prefs.getAntPlusCombinedSensor(context, SLOT_BIKE)) {
            radio.openChannel(TYPE_BIKE_SPEED_CADENCE, Prefs.getAntPlusDeviceNumber(context, SLOT_BIKE), this);
        } else {
            if (bike) {
                radio.openChannel(TYPE_BIKE_SPEED, Prefs.getAntPlusDeviceNumber(context, SLOT_BIKE), this);
            }
            if (bikeCadence) {
                radio.openChannel(TYPE_BIKE_CADENCE, Prefs.getAntPlusDeviceNumber(context, SLOT_BIKE_CADENCE), this);
            }
        }
    }

    /**
     * Zeroing lets readers such as ChartData fall back to another sensor, since they treat 0 as no
     * reading.
     */
    public void stop() {
        if (radio != null) {
            radio.closeAll();
        }
        radio = null;
        heartRate = 0;
        cadence = 0;
        speed = 0;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getCadence() {
        return cadence;
    }

    /** Speed in m/s from footpod or bike, 0 when none. */
    public double getSpeed() {
        return speed;
    }

    public void onChannelData(int deviceType, byte[] page) {
        switch (deviceType) {
        case TYPE_HEART_RATE:
            // Masking makes the byte unsigned, e.g. byte -106 becomes 150.
            heartRate = page[7] & 0xff;
            break;
        case TYPE_FOOTPOD:
            // Footpod pages are told apart by their first byte: page 1 carries speed, page 2
            // cadence, and other pages are ignored.
            if ((page[0] & 0xff) == 1) {
                // Whole m/s from the low four bits of byte 4 plus 1/256 steps from byte 5: 0x03
                // and 128 give 3.5 m/s.
                speed = (page[4] & 0x0f) + (page[5] & 0xff) / 256.0;
            } else if ((page[0] & 0xff) == 2) {
                cadence = page[3] & 0xff;
            }
            break;
        case TYPE_BIKE_SPEED:
            onSpeedEvent(u16(page, 4), u16(page, 6));
            break;
        case TYPE_BIKE_CADENCE:
            onCadenceEvent(u16(page, 4), u16(page, 6));
            break;
        case TYPE_BIKE_SPEED_CADENCE:
            onCadenceEvent(u16(page, 0), u16(page, 2));
            onSpeedEvent(u16(page, 4), u16(page, 6));
            break;
        }
    }

    /**
     * Little-endian unsigned read: bytes 0x34, 0x12 give 0x1234 = 4660.
     */
    static int u16(byte[] page, int at) {
        return (page[at] & 0xff) | ((page[at + 1] & 0xff) << 8);
    }

    /** eventTime in 1/1024 s, revs cumulative; both roll over at 65536. */
    private void onSpeedEvent(int eventTime, int revs) {
        // A repeated event time means no new wheel event; skipping it also avoids dividing by a
        // zero interval.
        if (lastSpeedTime >= 0 && eventTime != lastSpeedTime) {
            // Adding 65536 before the modulo handles rollover: last time 65000 and now 500 give dt
            // = 1036 ticks.
            int dt = (eventTime - lastSpeedTime + 65536) % 65536;
            int dr = (revs - lastSpeedRevs + 65536) % 65536;
            double metres = dr * Prefs.getWheelCircumference(context) / 1000.0;
            // Continuing the example, 2 revolutions of a 2100 mm wheel are 4.2 m, so speed = 4.2 x
            // 1024 / 1036 ≈ 4.15 m/s.
            speed = metres * 1024.0 / dt;
        }
        lastSpeedTime = eventTime;
        lastSpeedRevs = revs;
    }

    private void onCadenceEvent(int eventTime, int revs) {
        if (lastCadenceTime >= 0 && eventTime != lastCadenceTime) {
            int dt = (eventTime - lastCadenceTime + 65536) % 65536;
            int dr = (revs - lastCadenceRevs + 65536) % 65536;
            // Revolutions per minute: 2 revolutions in 1536 ticks (1.5 s) give round(2 x 60 x 1024
            // / 1536) = 80.
            cadence = (int) Math.round(dr * 60.0 * 1024.0 / dt);
        }
        lastCadenceTime = eventTime;
        lastCadenceRevs = revs;
    }
}
