/*
 * Turns the recording session's statistics into display strings and unit labels for a fixed list
 * of dashboard metrics; a metric's index is shared by the icon, title and label tables and by the
 * values and unitLabels arrays. refresh() reads each statistic from the session and compares it
 * with a cached copy in a field. It reformats only entries whose value changed, or every entry on
 * the first pass or after the unit system changes. Some entries are derived from others: paces
 * from speeds, heart rate zone and percent from the current heart rate, and calories per minute
 * and power from duration and calories. Because of this, the order of the blocks inside refresh()
 * matters. Each pass ends by storing the position manager's tracking state and setting dataReady.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.Context;
import android.content.res.Resources;

import co.fitcloud.R;

import com.braretia.android.data.ChartData;
import com.braretia.android.manager.HeartRateZones;
import com.braretia.android.manager.PositionManager;
import com.braretia.common.units.AltitudeConverter;
import com.braretia.common.units.DistanceConverter;
import com.braretia.common.units.DistanceFormat;
import com.braretia.common.format.SpeedFormat;
import com.braretia.common.format.DurationFormat;
import com.braretia.common.units.PaceCalculator;

public class DashboardValueFormatter {

    /**
     * Metric indices shown by default: speed (0), heart rate (17), pace (4) and heart rate percent
     * (21).
     */
    public static final int[] defaultMetrics = new int[] {0, 17, 4, 21};

    /**
     * Icon per metric index, 29 entries; several metrics share a drawable, e.g. indices 4 to 7 all
     * use the pace icon.
     */
    public static final int[] metricIconIds = new int[] {
        R.drawable.dash_current_speed,
        R.drawable.dash_max_speed,
        R.drawable.dash_ave_speed,
        R.drawable.dash_ave_speed,
        R.drawable.dash_pace,
        R.drawable.dash_pace,
        R.drawable.dash_pace,
        R.drawable.dash_pace,
        R.drawable.dash_distance,
        R.drawable.dash_duration,
        R.drawable.dash_duration,
        R.drawable.dash_altitude,
        R.drawable.dash_altitude,
        R.drawable.dash_altitude_gain,
        R.drawable.dash_altitude_loss,
        R.drawable.dash_max_gradient,
        R.drawable.dash_max_gradient,
        R.drawable.dash_heart_rate,
        R.drawable.dash_max_heart_rate,
        R.drawable.dash_heart_rate,
        R.drawable.dash_heart_rate,
        R.drawable.dash_heart_rate,
        R.drawable.dash_cadence,
        R.drawable.dash_cadence,
        R.drawable.dash_calories,
        R.drawable.dash_calories,
        R.drawable.dash_lungs,
        R.drawable.dash_temperature,
        R.drawable.dash_calories,
    };

    /**
     * Title string per metric index, in the same order as metricIconIds.
     */
    public static final int[] metricTitleIds = new int[] {
        R.string.speed,
        R.string.max_speed,
        R.string.ave_speed,
        R.string.ave_moving_speed,
        R.string.pace,
        R.string.ave_pace,
        R.string.ave_moving_pace,
        R.string.max_pace,
        R.string.distance,
        R.string.duration,
        R.string.moving_duration,
        R.string.altitude,
        R.string.max_altitude,
        R.string.altitude_gain,
        R.string.altitude_loss,
        R.string.gradient,
        R.string.max_gradient,
        R.string.heart_rate,
        R.string.max_bpm,
        R.string.ave_bpm,
        R.string.heart_rate_zone,
        R.string.heart_rate_percent,
        R.string.cadence,
        R.string.ave_cadence,
        R.string.calories,
        R.string.calories_per_min,
        R.string.breathing_rate,
        R.string.skin_temperature,
        R.string.power,
    };

    /**
     * Label string per metric index; currently the same entries as metricTitleIds.
     */
    public static final int[] metricLabelIds = new int[] {
        R.string.speed,
        R.string.max_speed,
        R.string.ave_speed,
        R.string.ave_moving_speed,
        R.string.pace,
        R.string.ave_pace,
        R.string.ave_moving_pace,
        R.string.max_pace,
        R.string.distance,
        R.string.duration,
        R.string.moving_duration,
        R.string.altitude,
        R.string.max_altitude,
        R.string.altitude_gain,
        R.string.altitude_loss,
        R.string.gradient,
        R.string.max_gradient,
        R.string.heart_rate,
        R.string.max_bpm,
        R.string.ave_bpm,
        R.string.heart_rate_zone,
        R.string.heart_rate_percent,
        R.string.cadence,
        R.string.ave_cadence,
        R.string.calories,
        R.string.calories_per_min,
        R.string.breathing_rate,
        R.string.skin_temperature,
        R.string.power,
    };
    
    /**
     * Slot 0 of these three parallel arrays is the gauge and slots 1 to 6 are the numbered items,
     * so the same slot index picks matching value, label and icon views.
     */
    public static final int[] valueViewIds = new int[] {R.id.gaugeText, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6};
    public static final int[] labelViewIds = new int[] {R.id.gaugeLabel, R.id.item1Label, R.id.item2Label, R.id.item3Label, R.id.item4Label, R.id.item5Label, R.id.item6Label};
    public static final int[] iconViewIds = new int[] {R.id.gaugeIcon, R.id.item1Icon, R.id.item2Icon, R.id.item3Icon, R.id.item4Icon, R.id.item5Icon, R.id.item6Icon};

    /*
     * Current track session.
     */
    private ChartData trackRecord = null;
    /**
     * Used here only to read the tracking state at the end of refresh().
     */
    private PositionManager positionManager = null;
    /**
     * Sized to the metric count, but refresh() only sets indices 9, 17 and 24, and clears them
     * again before it returns.
     */
    public boolean[] fieldChanged = new boolean[metricIconIds.length];
    
    /**
     * Formatted value per metric index; entries stay null until refresh() first runs.
     */
    public String[] values = new String[metricIconIds.length];
    public String[] unitLabels = new String[metricIconIds.length];

    /*
     * Constants and variable for formatting UI fields.
     */
    protected int unitSystem;
    private int maxGradient;
    /**
     * Replaced in the constructor by the localized string resource.
     */
    private String temperatureUnit = "C";

    /*
     * Fields tracked
     */
    protected double speed = 0;
    protected int maxHeartRate;
    private int altitudeLoss = 0;
    private int averageHeartRate;
    private int altitudeGain = 0;
    private int pendingHeartRate = 0;
    protected int heartRatePercent;
    protected int currentHeartRate = 0;
    private int averageCadence;
    private int totalCalories;
    private int heartRateZone = 0;
    private double distance = 0;
    private double averageSpeed = 0;
    protected double maxSpeed = 0;
    protected double currentPace = 0;
    private int maxAltitude = 0;
    /**
     * Becomes true after the first complete refresh() and is not reset in this class.
     */
    public boolean dataReady;
    private double breathingRate;
    private double skinTemperature;
    private double averageMovingSpeed = 0;
    private int pendingCadence = 0;
    private int movingDurationSeconds = 0;

    private int durationSeconds;
    private int cadence = 0;
    private int altitude = 0;

    private String distanceUnit = "";
    private String speedUnit = "";

    /**
     * Shadowed by a local of the same name in refresh(), which therefore uses this.gradient for
     * the cached value.
     */
    private int gradient;

    /* Tracking states */
    public int trackingState;

    
    /**
     * Used to resolve the heart rate zone names.
     */
    Resources resources;

    /*
     * Format cache flags
     */
    private boolean firstUpdate;

    /**
     * firstUpdate starts true, so the first refresh() fills every values and unitLabels entry.
     */
    public DashboardValueFormatter(Context context, ChartData session, PositionManager positionManager) {
        this.positionManager = positionManager;
        trackRecord = session;
        resources = context.getResources();
        temperatureUnit = resources.getString(R.string.degress_c);
        // Force all values to be formatted on the first refresh
        firstUpdate = true;
    }

    /**
     * Formats all dashboard values that changed since the last refresh.
     */
    public final void refresh() {
        // Update unit dependent values
        //
    	int unit = trackRecord.getUnitSystem();
    	
    	// Runs first: a unit change re-arms firstUpdate, so every later block in this pass
    	// reformats with the new units and labels.
    	if (unit != this.unitSystem || firstUpdate) {
    	    unitSystem = unit;
    	    firstUpdate = true;
    	    distanceUnit = DistanceConverter.unitLabel(unitSystem);
    	    speedUnit = SpeedFormat.unitLabel(unitSystem);
    	}
    	

    	int maxAltitudeI = trackRecord.getMaxAltitude();
    	if (maxAltitudeI != maxAltitude || firstUpdate) {
    		maxAltitude = maxAltitudeI;
    		String[] maxAltitudeS = AltitudeConverter.formatParts(maxAltitude, unitSystem);
    		values[12] = maxAltitudeS[0];
    		unitLabels[12] = maxAltitudeS[1];
    	}
    	
    	double maxSpeedD = trackRecord.getMaxSpeed();
    	// Max speed also drives max pace at index 7. Pace is shown per distance unit, so its label
    	// is the distance unit, not the speed unit.
    	if (maxSpeedD != maxSpeed || firstUpdate) {
    		maxSpeed = maxSpeedD;
    		values[1] = SpeedFormat.format(maxSpeed, unitSystem);
    		unitLabels[1] = speedUnit;
    		
    		values[7] = PaceCalculator.format(unitSystem, maxSpeed);

    		// pace
    		unitLabels[7] = distanceUnit;
    	}
    	
    	double averageSpeedD = trackRecord.getAverageSpeed();
    	// Average speed feeds index 2 and the average pace at index 5. The updated field is also
    	// used by the two later blocks.
    	if (averageSpeedD != averageSpeed || firstUpdate) {
    		averageSpeed = averageSpeedD;
    		values[2] = SpeedFormat.format(averageSpeed, unitSystem);
    		unitLabels[2] = speedUnit;
    		
    		values[5] = PaceCalculator.format(unitSystem, averageSpeed);
    		unitLabels[5] = distanceUnit;
    	}
    	
    	double averageMovingSpeedD = trackRecord.getAverageMovingSpeed();
    	// The moving average is never shown below the overall average. For example, a reported 2.0
    	// with an average of 2.5 is displayed as 2.5. This relies on averageSpeed having been
    	// updated just above.
    	if (averageMovingSpeedD < averageSpeed) {
    		averageMovingSpeedD = averageSpeed;
    	}
    	
    	// The clamped value is cached in averageMovingSpeed and drives both the speed at index 3
    	// and the pace at index 6.
    	if (averageMovingSpeedD != averageMovingSpeed || firstUpdate) {
    		averageMovingSpeed = averageMovingSpeedD;
    		values[3] = SpeedFormat.format(averageMovingSpeed, unitSystem);
    		unitLabels[3] = speedUnit;
    		values[6] = PaceCalculator.format(unitSystem, averageMovingSpeed);
    		unitLabels[6] = distanceUnit;
    	}
    	
    	int altitudeLossI = trackRecord.getAltitudeLoss();
    	// Altitude values are split by AltitudeConverter into a number part and a unit part.
    	if (altitudeLossI != altitudeLoss || firstUpdate) {
    		altitudeLoss = altitudeLossI;
    		String[] altitudeLossS = AltitudeConverter.formatParts(altitudeLoss, unitSystem);
    		values[14] = altitudeLossS[0];
    		unitLabels[14] = altitudeLossS[1];
    	}

    	int altitudeGainI = trackRecord.getAltitudeGain();
    	if (altitudeGainI != altitudeGain || firstUpdate) {
    		altitudeGain = altitudeGainI;
    		String[] altitudeGainS = AltitudeConverter.formatParts(altitudeGain, unitSystem);
    		values[13] = altitudeGainS[0];
    		unitLabels[13] = altitudeGainS[1];
    	}
    	
    	int gradient = trackRecord.getGradient();
    	if (gradient != this.gradient || firstUpdate) {
    		this.gradient = gradient;
    		// Gradients are whole-number percentages.
    		values[15] = "" + this.gradient;
    		unitLabels[15] = "%";
    	}

    	int maxGradient = trackRecord.getMaxGradient();
    	if (maxGradient != this.maxGradient || firstUpdate) {
    		this.maxGradient = maxGradient;
    		values[16] = "" + this.maxGradient;
    		unitLabels[16] = "%";
    	}

    	int altitudeI = trackRecord.getAltitude();
	    if (altitudeI != altitude || firstUpdate) {
	        altitude = altitudeI;
	        String[] altitudeS = AltitudeConverter.formatParts(altitude, unitSystem);
	        values[11] = altitudeS[0];
	        unitLabels[11] = altitudeS[1];
	    }
    	
	    int maxBHR = trackRecord.getMaxHeartRate();
	    if (maxBHR != maxHeartRate || firstUpdate) {
	        maxHeartRate = maxBHR;
    		values[18] = "" + maxHeartRate;
    		unitLabels[18] = "BPM";
	    }
	    
        int averageCadenceI = trackRecord.getAverageCadence();
        if (averageCadenceI != averageCadence || firstUpdate) {
            averageCadence = averageCadenceI;
    		values[23] = "" + averageCadence;
    		unitLabels[23] = "";
        }
        
        int curCal = trackRecord.getCalories();
        // The calories flag tells the per-minute and power block below to recompute.
        if (curCal != totalCalories || firstUpdate) {
        	totalCalories = curCal;
        	fieldChanged[24] = true;
    		values[24] = "" + totalCalories;
    		unitLabels[24] = "Cal";
        }

        double currentPaceD = trackRecord.getCurrentPaceSpeed();
        // empty pace -> use average speed.
        if (currentPaceD == 0) {
        	currentPaceD = averageSpeed;
        }
        if (currentPaceD != currentPace || firstUpdate) {

    		currentPace = currentPaceD;
    		values[4] = PaceCalculator.format(unitSystem, currentPace);
    		unitLabels[4] = distanceUnit;
        }
        
        double dist = trackRecord.getDistance();
        if (dist != distance || firstUpdate) {
        	distance = dist;
    		values[8] = DistanceConverter.format(distance, unitSystem, false);
    		unitLabels[8] = distanceUnit;
        }
        
        int movingDurationI = trackRecord.getMovingDuration();
        if (movingDurationI != movingDurationSeconds || firstUpdate) {
        	movingDurationSeconds = movingDurationI;
    		// DurationFormat is given milliseconds, hence the seconds are multiplied by 1000.
    		values[10] = new DurationFormat(movingDurationSeconds * 1000).format(true);
    		unitLabels[10] = "";
        }
        
        // duration
        int durationI = trackRecord.getDuration();
	    if (durationI != durationSeconds || firstUpdate) {
	    	durationSeconds = durationI;
	    	// A negative duration is clamped to 0, so it shows as zero. The clamped value is also
	    	// what the calories-per-minute and power rates divide by.
	    	if (durationSeconds < 0) {
	    		durationSeconds = 0;
	    	}
	    	fieldChanged[9] = true;
    		values[9] = new DurationFormat(durationSeconds * 1000).format(true);
    		unitLabels[9] = "";
	    }
    	
        double spd = trackRecord.getSpeed();
        if (spd != speed || firstUpdate) {
         	speed = spd;
    		values[0] = SpeedFormat.format(speed, unitSystem);
    		unitLabels[0] = speedUnit;
        }

        
	    int bHR = trackRecord.getHeartRate();
	    if (bHR != currentHeartRate || firstUpdate) {
	        currentHeartRate = bHR;
	        // The heart-rate flag lets the zone and percent blocks skip their profile lookups when
	        // the heart rate is unchanged.
	        fieldChanged[17] = true;
    		values[17] = "" + currentHeartRate;
    		unitLabels[17] = "BPM";
	    }

	    if (fieldChanged[17]) {
	        // The zone from the session's heart rate profile is used directly as an index into
	        // HeartRateZones.ZONE_NAME_IDS.
	        int zone = trackRecord.getHeartRateProfile().getZone(currentHeartRate);
	        if (zone != heartRateZone || firstUpdate) {
	            heartRateZone = zone;
	    		values[20] = resources.getString(HeartRateZones.ZONE_NAME_IDS[heartRateZone]);
	    		unitLabels[20] = "";
	        }
	    }
	        
	    // The percent of maximum also comes from the profile and is shown as a whole number with a
	    // "%" label.
	    if (fieldChanged[17]) {
	        int percent = trackRecord.getHeartRateProfile().getPercentOfMax(currentHeartRate);
	        if (percent != heartRatePercent || firstUpdate) {
	    		heartRatePercent = percent;
	    		values[21] = "" + heartRatePercent;
	    		unitLabels[21] = "%";
	        }
	    }

	    int cadenceI = trackRecord.getCadence();
	    if (cadenceI != cadence || firstUpdate) {
	        cadence = cadenceI;
    		values[22] = "" + cadence;
    		unitLabels[22] = "SPM";
	    }
	    
	    double breathingRateD = trackRecord.getBreathingRate();
	    if (breathingRateD != breathingRate || firstUpdate) {
	        breathingRate = breathingRateD;
    		// DistanceFormat is used here as a general one-decimal number formatter.
    		values[26] = DistanceFormat.format(breathingRate, 1);
    		unitLabels[26] = "BPM";
	    }
	    
	    double skinTemperatureD = trackRecord.getSkinTemperature();
	    if (skinTemperatureD != skinTemperature || firstUpdate) {
	    	skinTemperature = skinTemperatureD;
    		values[27] = DistanceFormat.format(skinTemperature, 1);
    		unitLabels[27] = temperatureUnit;
	    }
	    
	    int avb = trackRecord.getAverageHeartRate();
	    if (avb != averageHeartRate || firstUpdate) {
	        averageHeartRate = avb;
    		values[19] = "" + averageHeartRate;
    		unitLabels[19] = "BPM";
	    }
	    
	    // Recomputed when duration or calories changed in this pass. Calories per minute is
	    // calories divided by minutes: 300 calories over 1800 s gives 300 / 30 = 10.0. Power
	    // multiplies by 4184 (joules per kilocalorie) and divides by seconds: 300 × 4184 / 1800 ≈
	    // 697.3 W. A zero duration yields 0 for both.
	    if (fieldChanged[9] || fieldChanged[24]|| firstUpdate) {
    		double averageCal = durationSeconds > 0 ? (double)totalCalories / ((double)durationSeconds / 60)
    		                                              : 0;
    		values[25] = DistanceFormat.format(averageCal, 1);
    		unitLabels[25] = "Cal";
    		
    		double averagePower = durationSeconds > 0 ? (double)(totalCalories * 4184) / durationSeconds : 0;
    		values[28] = DistanceFormat.format(averagePower, 1);
    		unitLabels[28] = "W";
    	}
	    
	    // Clearing the flags means the next pass recomputes the derived entries only if their
	    // sources change again.
	    fieldChanged[24] = false;
	    fieldChanged[9] = false;
	    fieldChanged[17] = false;
	    trackingState = positionManager.getTrackingState();
        // Cleared only at the end, so every block above sees the forced first pass.
        firstUpdate = false;
        dataReady = true;
    }

}
