/*
 * Each fix or tick goes through update. update reads heart rate and cadence (ANT+ first, the other
 * sensor as fallback), adds distance, time, the speed window, heart-rate and cadence sums and
 * altitude while started, and stamps all current values onto a new point. Before the start only
 * currentPoint and mapCenter change. After it, the point joins the in-memory list and a Track
 * created on the first point, and it moves the plan or race on. start must run before the first
 * update so the database is open, and finish writes the final stats and closes it once.
 */
package com.braretia.android.data;

import android.content.Context;
import android.location.Location;

import com.braretia.android.Prefs;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.manager.HeartRateZones;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.manager.SensorConnection;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;
import com.braretia.common.units.DistanceConverter;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The live recording session. PositionManager feeds it fixes (onLocation) or clock ticks
 * (onTick, indoor); each update reads the heart-rate sensors, adds distance, time and stats, and
 * once the workout has started stores the point in its Track and moves the plan or race on.
 * Distances are metres, speeds m/s (every "pace" is a speed), durations seconds.
 */
public class ChartData {

    // speeds averaged for getPace, by responsiveness index (max smoothing … max response)
    static final int[] smoothingWindows = { 30, 20, 10, 5, 3, 1 };
    // altitude must move this far before gain or loss counts (GPS noise)
    static final double ALTITUDE_STEP = 3.0;
    // gradient is measured over at least this distance
    static final double GRADIENT_DISTANCE = 20.0;

    /**
     * Outdoors the middle of the bounding box of recorded points; indoors and before the start
     * simply the latest point.
     */
    public GeoPoint mapCenter;
    /**
     * The latest point built by update, whether stored or not.
     */
    public TrackPoint currentPoint;
    public boolean positionFound = false;
    /** The workout clock runs: set on the first good fix with auto start, by the search screen, or at once indoors. */
    public boolean started = false;
    /**
     * Index into smoothingWindows; a value outside 0 to 5 makes accumulate throw.
     */
    public int responsiveness;

    private final Context context;
    private final SensorConnection sensor;
    private final AntPlusManager antPlus;
    /**
     * Id of a track to continue; 0 or less starts a new one.
     */
    private final int resumeId;
    private final boolean indoor;
    private PositionManager positionManager;
    private IntervalPlan plan;
    private Race race;
    private TrackDatabase database;
    private Track track;
    private HeartRateZones zones;
    private int unitSystem;
    /**
     * In m/s: updates at or above it count as moving time.
     */
    private double minMovingSpeed;
    private boolean paused = false;
    private boolean finished = false;
    /**
     * Guarded by its own lock because getPoints copies it for other threads.
     */
    private final ArrayList<TrackPoint> points = new ArrayList<TrackPoint>();
    /**
     * The last speeds used by getPace, at most smoothingWindows[responsiveness] long.
     */
    private final LinkedList<Double> recentSpeeds = new LinkedList<Double>();

    /**
     * Distance and seconds already stored on a resumed track, added to this session's totals by
     * getDistance and getDuration.
     */
    private double distanceOffset = 0;
    private int durationOffset = 0;
    private double distance = 0;
    /**
     * All started time in ms; movingMillis is the part spent at or above minMovingSpeed.
     */
    private long activeMillis = 0;
    private long movingMillis = 0;
    private double speed = 0;
    private double maxSpeed = 0;
    private double altitude = 0;
    /**
     * Start at opposite extremes so the first altitude sets both; max >= min then shows that some
     * altitude was taken.
     */
    private double maxAltitude = -Double.MAX_VALUE;
    private double minAltitude = Double.MAX_VALUE;
    private double altitudeGain = 0;
    private double altitudeLoss = 0;
    /**
     * Altitude at which gain or loss last counted; NaN until the first started outdoor update.
     */
    private double altitudeRef = Double.NaN;
    private double gradientRefAltitude = Double.NaN;
    private double gradientRefDistance = 0;
    private int gradient = 0;
    private int maxGradient = 0;
    private int minGradient = 0;
    private int heartRate = 0;
    private int maxHeartRate = 0;
    private long heartRateSum = 0;
    private int heartRateCount = 0;
    private int cadence = 0;
    private long cadenceSum = 0;
    private int cadenceCount = 0;
    private double breathingRate = 0;
    private double skinTemperature = 0;
    private boolean heartRateAlarm;
    private int heartRateAlarmTrigger;
    /**
     * Whether the last reading was at or above the alarm trigger, so the alarm sounds on crossing,
     * not on every update.
     */
    private boolean overAlarmTrigger = false;
    private Location lastLocation;
    /**
     * Time of the previous fix or tick in ms, also used as finish time; 0 means none since the
     * start or the last resume.
     */
    private long lastTime = 0;
    private double north, south, east, west;

    public ChartData(Context context, SensorConnection sc, AntPlusManager ant, int resumeId, boolean indoor, boolean demo) {
        this.context = context;
        this.sensor = sc;
        this.antPlus = ant;
        this.resumeId = resumeId;
        this.indoor = indoor;
        reloadSettings();
    }

    /** Re-reads units, smoothing, moving threshold, heart-rate zones and alarm from the settings. */
    public void reloadSettings() {
        unitSystem = Prefs.getCurrentUnitsIndex(context);
        responsiveness = Prefs.getResponsivenessIndex(context);
        // minMovingSpeed is stored in km/h
        minMovingSpeed = Prefs.getMinMovingSpeed(context) / 3.6;
        zones = new HeartRateZones(Prefs.getUserAge(context), Prefs.getRestHeartRate(context),
                Prefs.getMaxHeartRate(context), Prefs.getUseKarvonen(context));
        heartRateAlarm = Prefs.getUseHeartRateAlarm(context);
        heartRateAlarmTrigger = Prefs.getHeartRateAlarm(context);
    }

    /** Opens the database; a resumed track continues from its stored distance and duration. */
    public void start() {
        database = new TrackDatabase(context);
        database.open();
        // A resumed track that cannot be loaded leaves track null, so the first started point
        // creates a new one with zero offsets.
        if (resumeId > 0) {
            track = Track.load(database, resumeId);
            if (track != null) {
                distanceOffset = track.getDistance();
                durationOffset = track.getDuration();
                // Keeping the stored maxima means this session replaces them only when it exceeds
                // them.
                maxHeartRate = track.getMaxHeartRate();
                TrackPoint fastest = track.getMaxSpeedPoint();
                if (fastest != null) {
                    maxSpeed = fastest.getSpeed();
                }
                track.setActive(true);
                track.save();
            }
        }
        // Indoors there is no fix to wait for, so the clock runs at once.
        if (indoor) {
            started = true;
        }
    }

    /** Ends the session: the track is saved with its stats and no longer active. */
    public void finish() {
        // Later calls return at once, so the track is saved and the database closed a single time.
        if (finished) {
            return;
        }
        finished = true;
        if (track != null) {
            copyStats();
            track.setActive(false);
            // lastTime is the last fix or tick; if none came, the current clock is used.
            track.setFinishTime(lastTime > 0 ? lastTime : System.currentTimeMillis());
            track.save();
        }
        if (database != null) {
            database.close();
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // the time and distance while paused do not count
            lastLocation = null;
            lastTime = 0;
        }
    }

    /** One GPS fix (outdoor, demo). */
    public void onLocation(Location location) {
        GeoPoint point = new GeoPoint();
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        if (location.hasAltitude()) {
            // A fix without altitude keeps the previous value; the offset from the settings is
            // added to each reading.
            altitude = location.getAltitude() + Prefs.getAltitudeOffset(context);
        }
        boolean wasStarted = started;
        if (!started && Prefs.getAutoStart(context)) {
            started = true;
        }
        double moved = 0;
        long millis = 0;
        // millis is the fix-time gap to the previous fix, e.g. fixes 4000 ms and 12 m apart give
        // moved 12 and millis 4000.
        if (wasStarted && lastLocation != null) {
            moved = lastLocation.distanceTo(location);
            millis = location.getTime() - lastTime;
        }
        // A reported speed wins; otherwise distance over time, e.g. 12 m in 4000 ms gives 3 m/s,
        // and a first fix gets 0.
        double fixSpeed = location.hasSpeed() ? location.getSpeed() : (millis > 0 ? moved * 1000.0 / millis : 0);
        // before the start nothing is measured, so the first started fix counts no distance
        lastLocation = started ? location : null;
        lastTime = location.getTime();
        update(point, location.getTime(), fixSpeed, moved, millis);
    }

    /** One clock tick (indoor): speed and distance come from the sensors. */
    public void onTick(long millis) {
        double sensorSpeed = 0;
        // An ANT+ speed of 0 counts as no reading, so the other sensor is asked next.
        if (antPlus != null) {
            sensorSpeed = antPlus.getSpeed();
        }
        if (sensorSpeed == 0 && sensor != null) {
            sensorSpeed = sensor.getSpeed();
        }
        long now = System.currentTimeMillis();
        lastTime = now;
        // Distance is speed times the tick, e.g. 2.5 m/s over 1000 ms adds 2.5 m; the point gets
        // no position set.
        update(new GeoPoint(), now, sensorSpeed, sensorSpeed * millis / 1000.0, millis);
    }

    /**
     * A 0 from ANT+ is taken as no reading and replaced by the other sensor's value. Breathing
     * rate and skin temperature come only from that sensor and keep their last values without it.
     */
    private void readSensors() {
        int hr = antPlus != null ? antPlus.getHeartRate() : 0;
        int cad = antPlus != null ? antPlus.getCadence() : 0;
        if (sensor != null) {
            if (hr == 0) {
                hr = sensor.getHeartRate();
            }
            if (cad == 0) {
                cad = sensor.getCadence();
            }
            breathingRate = sensor.getBreathingRate();
            skinTemperature = sensor.getSkinTemperature();
        }
        heartRate = hr;
        cadence = cad;
        // the alarm sounds once each time the heart rate rises to the trigger
        boolean over = heartRateAlarm && hr >= heartRateAlarmTrigger;
        // With trigger 170, readings 168, 171, 173, 165, 172 sound the alarm at 171 and at 172.
        // Without a position manager nothing plays, but the state still advances.
        if (over && !overAlarmTrigger && positionManager != null) {
            positionManager.playAlarm();
        }
        overAlarmTrigger = over;
    }

    /**
     * Sensors are read and the sums added before the point is filled, so the point carries this
     * update's distance, duration and smoothed speed.
     */
    private void update(GeoPoint point, long time, double newSpeed, double moved, long millis) {
        readSensors();
        speed = newSpeed;
        if (started) {
            accumulate(moved, millis);
        }
        point.speed = speed;
        point.pace = getPace();
        point.altitude = altitude;
        point.gradient = gradient;
        point.heartRate = heartRate;
        point.cadence = cadence;
        point.setTime(time);
        point.setElapsedTime(getDuration());
        point.setDistance(getDistance());
        point.setBreathingRate(breathingRate);
        point.setSkinTemperature(skinTemperature);
        currentPoint = point;
        // Before the start the point only moves the map and the live display; it is neither stored
        // nor counted.
        if (!started) {
            mapCenter = point;
            return;
        }
        synchronized (points) {
            points.add(point);
        }
        if (!indoor) {
            widenBounds(point);
        } else {
            mapCenter = point;
        }
        // The track is made on the first stored point, so its start time is that point's time, and
        // it is saved there so addPoint has a row id.
        if (track == null) {
            createTrack(time);
        }
        // copyStats only updates the Track object; finish writes them to the row, while each point
        // is inserted at once by addPoint.
        copyStats();
        track.addPoint(point);
        // Plan and race get the totals, resumed offsets included.
        if (plan != null) {
            plan.updateProgress(unitSystem, getDistance(), getDuration());
        }
        if (race != null) {
            race.updateRace(unitSystem, getDistance(), getDuration());
        }
    }

    /**
     * Runs only while started. Moving time takes the whole step when the new speed reaches the
     * threshold, e.g. 1.2 m/s over 1000 ms with a 1 m/s threshold adds 1000 ms to both clocks.
     */
    private void accumulate(double moved, long millis) {
        distance += moved;
        activeMillis += millis;
        if (speed >= minMovingSpeed) {
            movingMillis += millis;
        }
        if (speed > maxSpeed) {
            maxSpeed = speed;
        }
        recentSpeeds.addLast(Double.valueOf(speed));
        // Trimmed to the window for the current responsiveness, so a smaller window takes effect
        // on the next update.
        while (recentSpeeds.size() > smoothingWindows[responsiveness]) {
            recentSpeeds.removeFirst();
        }
        // Zero readings are left out so sensor dropouts do not pull the averages down.
        if (heartRate > 0) {
            heartRateSum += heartRate;
            heartRateCount++;
            if (heartRate > maxHeartRate) {
                maxHeartRate = heartRate;
            }
        }
        if (cadence > 0) {
            cadenceSum += cadence;
            cadenceCount++;
        }
        if (!indoor) {
            accumulateAltitude();
        }
    }

    private void accumulateAltitude() {
        maxAltitude = Math.max(maxAltitude, altitude);
        minAltitude = Math.min(minAltitude, altitude);
        // Changes count only once they reach ALTITUDE_STEP from the reference: with reference 100
        // m, readings 101 and 102.5 add nothing, and 103.2 adds 3.2 m of gain and becomes the new
        // reference.
        if (Double.isNaN(altitudeRef)) {
            altitudeRef = altitude;
        } else if (altitude - altitudeRef >= ALTITUDE_STEP) {
            altitudeGain += altitude - altitudeRef;
            altitudeRef = altitude;
        } else if (altitudeRef - altitude >= ALTITUDE_STEP) {
            altitudeLoss += altitudeRef - altitude;
            altitudeRef = altitude;
        }
        if (Double.isNaN(gradientRefAltitude)) {
            gradientRefAltitude = altitude;
            gradientRefDistance = distance;
        } else if (distance - gradientRefDistance >= GRADIENT_DISTANCE) {
            // Percent over the section since the last reference: 2 m of climb over 25 m gives
            // round(200 / 25) = 8, and a new section starts here.
            gradient = (int) Math.round((altitude - gradientRefAltitude) * 100.0 / (distance - gradientRefDistance));
            maxGradient = Math.max(maxGradient, gradient);
            minGradient = Math.min(minGradient, gradient);
            gradientRefAltitude = altitude;
            gradientRefDistance = distance;
        }
    }

    private void widenBounds(GeoPoint point) {
        double lat = point.getLatitude();
        double lon = point.getLongitude();
        // Pre-start fixes already set mapCenter, so the point count is what finds the first stored
        // point and resets the box to it.
        if (mapCenter == null || points.size() == 1) {
            north = south = lat;
            east = west = lon;
        } else {
            north = Math.max(north, lat);
            south = Math.min(south, lat);
            east = Math.max(east, lon);
            west = Math.min(west, lon);
        }
        GeoPoint center = new GeoPoint();
        center.setLatitude((north + south) / 2);
        center.setLongitude((east + west) / 2);
        mapCenter = center;
    }

    /** A new track, with the profile typed before the start (Prefs), saved as active. */
    private void createTrack(long time) {
        track = new Track(database);
        // Units are copied once here; copyStats does not copy them, so a later setOption does not
        // reach the stored track.
        track.setName(Track.nameFor(time));
        track.setCategory(Prefs.getCategory(context));
        track.setNotes(Prefs.getNotes(context));
        track.setLocation(Prefs.getLocation(context));
        track.setEvent(Prefs.getEvent(context));
        track.setTags(Prefs.getTags(context));
        track.setFacebookShared(Prefs.getFacebook(context));
        track.setTwitterShared(Prefs.getTwitter(context));
        track.setUnits(unitSystem);
        track.setIndoor(indoor);
        track.setActive(true);
        track.setStartTime(time);
        track.save();
    }

    private void copyStats() {
        track.setDistance(getDistance());
        track.setDuration(getDuration());
        track.setMovingTime(getMovingDuration());
        track.setMaxSpeed(maxSpeed);
        track.setAverageSpeed(getAverageSpeed());
        track.setMovingSpeed(getAverageMovingSpeed());
        track.setAveHeartRate(getAverageHeartRate());
        track.setMaxHeartRate(maxHeartRate);
        track.setAveCadence(getAverageCadence());
        // Only once some altitude was taken (max >= min), so indoor tracks keep their stored
        // altitude values.
        if (maxAltitude >= minAltitude) {
            track.setMaxAltitude(maxAltitude);
            track.setMinAltitude(minAltitude);
        }
        track.setAltitudeGain(altitudeGain);
        track.setAltitudeLoss(altitudeLoss);
        track.setMaxGradient(maxGradient);
        track.setMinGradient(minGradient);
    }

    public void setPositionManager(PositionManager positionManager) {
        this.positionManager = positionManager;
    }

    public void setPlan(IntervalPlan plan) {
        this.plan = plan;
    }

    public void setRace(Race race) {
        this.race = race;
    }

    public IntervalPlan getIntervalPlan() {
        return plan;
    }

    public Race getRace() {
        return race;
    }

    public Track getTrack() {
        return track;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Units index chosen in the settings while recording. */
    public void setOption(int units) {
        // Plan and race progress and getLaps use the new units from the next call on.
        unitSystem = units;
    }

    public int getUnitSystem() {
        return unitSystem;
    }

    public int getUnitsIndex() {
        return unitSystem;
    }

    public double getSpeed() {
        return speed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getAverageSpeed() {
        // Total distance over total seconds, resumed offsets included, e.g. 5000 m in 1250 s gives
        // 4 m/s; 0 before the first whole second.
        int duration = getDuration();
        return duration > 0 ? getDistance() / duration : 0;
    }

    public double getAverageMovingSpeed() {
        // Counts only this session's distance and moving time, not the resumed offsets; 0 before
        // any moving time.
        return movingMillis > 0 ? distance * 1000.0 / movingMillis : 0;
    }

    public double getMovingAveragePace() {
        return getAverageMovingSpeed();
    }

    /** Speed smoothed over the last few updates (window set by responsiveness). */
    public double getPace() {
        // Mean of the window, e.g. speeds 2, 3 and 4 m/s give 3; 0 before the first started
        // update.
        if (recentSpeeds.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Iterator<Double> it = recentSpeeds.iterator(); it.hasNext();) {
            sum += it.next().doubleValue();
        }
        return sum / recentSpeeds.size();
    }

    /** Current speed, or 0 while below the moving threshold (callers then use the average). */
    public double getCurrentPace() {
        return speed >= minMovingSpeed ? speed : 0;
    }

    public double getCurrentPaceSpeed() {
        return getCurrentPace();
    }

    public double getDistance() {
        return distanceOffset + distance;
    }

    public int getDuration() {
        // Whole seconds: 2999 ms of active time count as 2.
        return durationOffset + (int) (activeMillis / 1000);
    }

    public int getElapsedSeconds() {
        return getDuration();
    }

    public int getMovingDuration() {
        // Session moving time only; no resumed offset is added.
        return (int) (movingMillis / 1000);
    }

    public int getAltitude() {
        return (int) Math.round(altitude);
    }

    public int getMaxAltitude() {
        // Falls back to the current altitude when none was taken yet, such as indoors.
        return maxAltitude >= minAltitude ? (int) Math.round(maxAltitude) : getAltitude();
    }

    public int getAltitudeGain() {
        return (int) Math.round(altitudeGain);
    }

    public int getAltitudeLoss() {
        return (int) Math.round(altitudeLoss);
    }

    public int getGradient() {
        return gradient;
    }

    public int getMaxGradient() {
        return maxGradient;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getAverageHeartRate() {
        // Integer division truncates, e.g. a sum of 451 over 3 readings gives 150.
        return heartRateCount > 0 ? (int) (heartRateSum / heartRateCount) : 0;
    }

    public int getCadence() {
        return cadence;
    }

    public int getAverageCadence() {
        return cadenceCount > 0 ? (int) (cadenceSum / cadenceCount) : 0;
    }

    public int getCalories() {
        if (track == null) {
            return 0;
        }
        // 0 until a track exists; the sex setting counts as male only when it is exactly M.
        return track.getCalories(Prefs.getUserWeight(context), Prefs.getUserAge(context), "M".equals(Prefs.getUserSex(context)));
    }

    public double getBreathingRate() {
        return breathingRate;
    }

    public double getSkinTemperature() {
        return skinTemperature;
    }

    /** Sensor battery in percent, -1 when no sensor reports one. */
    public int getBatteryLevel() {
        return sensor != null ? sensor.getBattery() : -1;
    }

    /** Whole distance units covered. */
    public int getLaps() {
        // For example 2500 m with 1000 metres per unit gives 2.
        return (int) (getDistance() / DistanceConverter.metersPerUnit(unitSystem));
    }

    public HeartRateZones getHeartRateZones() {
        return zones;
    }

    public HeartRateZones getHeartRateProfile() {
        return zones;
    }

    /** The points recorded so far (a copy, safe to read from other threads). */
    public List<TrackPoint> getPoints() {
        synchronized (points) {
            return new ArrayList<TrackPoint>(points);
        }
    }

    public static TrackPoint[] toPoints(Collection points) {
        // Elements must be TrackPoints, or toArray throws ArrayStoreException.
        return (TrackPoint[]) points.toArray(new TrackPoint[points.size()]);
    }

    public static TrackPoint[] fromPoints(Collection points) {
        return toPoints(points);
    }

    public static List<LatLng> toLatLngList(Collection points) {
        List<LatLng> list = new ArrayList<LatLng>();
        for (Object point : points) {
            // Each element must be a TrackPoint, or the cast throws ClassCastException.
            list.add(((TrackPoint) point).getLatLng());
        }
        return list;
    }
}
