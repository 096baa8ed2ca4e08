/*
 * Turns live workout readings into spoken phrases, using a speech engine chosen by Android API
 * level and the language, units and feedback switches of the current preference profile.
 * onSessionUpdate receives each ChartData snapshot and runs the plan and race progress checks, the
 * maximum speed and heart-rate checks, zone changes and the distance, time and heart-rate
 * intervals. Each check speaks only when its own timestamps and the shared lastSpeechTime and
 * lastPeriodicTime gates allow. A periodic report walks feedbackKeys one item at a time: speakNext
 * speaks the next enabled item and keeps the engine's key in pendingKey, and onSpoken advances
 * only when the engine reports that same key. Phrases are format patterns loaded from string
 * resources into one map per language, and the units index 0, 1 or 2 selects kilometre, mile or
 * nautical-mile wording throughout. Nothing is spoken from session updates until onInit reports
 * success and sets ttsReady.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;
import com.braretia.android.workout.model.Interval;
import com.braretia.common.units.AltitudeConverter;
import com.braretia.common.units.DistanceConverter;
import com.braretia.common.units.DistanceFormat;
import com.braretia.common.format.SpeedFormat;
import com.braretia.common.units.PaceCalculator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Acts as both the init listener and the spoken listener of the engine it builds, so TextToSpeech
 * readiness arrives through onInit and the keys of finished phrases arrive through onSpoken.
 */
public class FeedbackSpeaker
  implements SpeechInitListener, SpeechSpokenListener {
	
  // Feedback preference keys, spoken in this order
  public static final String[] feedbackKeys;

  /**
   * Java runs static blocks and field initialisers in textual order, so this block runs first; it
   * depends on nothing declared below it.
   */
  static 
  {
    // Each string is both the Prefs flag name read per profile in speakNext and the selector
    // matched in feedbackFor, so renaming one means changing it in both places and in stored
    // preferences; the array index is what sayIndex walks through the 18 keys.
    feedbackKeys = new String[] { "prependAppNameFeedback", 
      "distanceFeedback", "timeFeedback", 
      "currentTimeFeedback", "averagePaceFeedback", 
      "paceFeedback", "currentPaceFeedback", 
      "caloriesFeedback", "speedFeedback", 
      "aveSpeedFeedback", "heartRateFeedback", 
      "heartRateZoneFeedback", 
      "KEY_heartRatePercentFeedback", 
      "cadenceFeedback", 
      "breathingRateFeedback", 
      "skinTempFeedback",
      "altitudeFeedback", 
      "altitudeGainFeedback" };
	}

	/**
	 * Latest snapshot handed to onSessionUpdate; feedbackFor and announceHeartRate read this field
	 * rather than a parameter, so they need at least one onSessionUpdate call before they run.
	 */
	ChartData session;
	/**
	 * Becomes true only in onInit when the status is SUCCESS and the language has been applied;
	 * onSessionUpdate speaks nothing while it is false, and reloadSettings re-applies the language
	 * only once it is true.
	 */
	private boolean ttsReady;
	/**
	 * Language code matching one of the code fields below; it keys both the translations map and
	 * the locales table, and checkTtsLanguage replaces it with englishCode when no locale exists
	 * for it.
	 */
	private String language;
	private int units;
	/**
	 * Forwarded with each phrase to the engine's speak call; this class does not act on it itself.
	 */
	private boolean muteMusic;
	/**
	 * Read from the verbose preference; it only switches speed readouts between one decimal place
	 * and none.
	 */
	private boolean oneDecimal;
	/**
	 * Zone last computed from a positive heart rate; onSessionUpdate announces only when a new
	 * reading's zone differs. It starts at 0, so a first reading in zone 0 is not announced.
	 */
	private int heartRateZone;
	/**
	 * Master switch from Prefs; when false, onSessionUpdate runs none of the plan, race, maximum,
	 * zone or interval checks.
	 */
	private boolean feedbackEnabled;
	/**
	 * This and the next three indexes point into distanceIntervals, timeIntervalMinutes,
	 * heartRateIntervalSeconds and planIntervalMinutes; index 0 is the "None" entry and disables
	 * that kind of report.
	 */
	private int distanceIntervalIndex;
	private int timeIntervalIndex;
	private int heartRateIntervalIndex;
	private int planIntervalIndex;
	/**
	 * Maps a language code to its own HashMap of phrase key to format pattern, filled once by
	 * loadTranslations in the constructor.
	 */
	private HashMap translations = new HashMap();
	/**
	 * Preference profile; reloadSettings sets it before reading any other setting, because every
	 * Prefs lookup in this class is made per profile.
	 */
	private String profile = "";
	/**
	 * Chosen in the constructor from the device's 24-hour setting and used only by
	 * currentTimeText.
	 */
	DateFormat timeFormat = null;
	private Context context;
	/**
	 * Application name read from resources, spoken when the prependAppNameFeedback item is
	 * enabled.
	 */
	private String appName;
	/**
	 * Speech backend chosen by API level in the constructor; every phrase, pause, language change
	 * and shutdown goes through it.
	 */
	private SpeechEngine engine;

	/**
	 * Construction order matters: the engine is built first, reloadSettings then sets profile and
	 * language, and loadTranslations fills the phrase maps that translate needs; no phrase can be
	 * formatted before both of the last two have run.
	 */
	public FeedbackSpeaker(Context ctx)
	{
		this.context = ctx;

		Resources resources = ctx.getResources();
		this.appName = resources.getString(R.string.app_name);
		// Picks the newest engine class the running API level allows: level 15 and up, then level
		// 8 and up, then the remaining fallback; all three receive this object twice, as init and
		// spoken listener.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			this.engine = new SpeechEngineApi15(ctx, this, this);
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			this.engine = new SpeechEngineApi8(ctx, this, this);
		}
		else
		{
			this.engine = new SpeechEngineLegacy(ctx, this, this);
		}
		// While ttsReady is still false this call only reads preferences and skips the language
		// check; the language reaches the engine later through onInit.
		reloadSettings();
		loadTranslations();
		// The patterns put hour and minute apart with a space and no padding, e.g. 19:05 becomes
		// "19 5" in 24-hour mode and "7 5" otherwise; no am or pm marker is added.
		if (android.text.format.DateFormat.is24HourFormat(ctx))
			this.timeFormat = new SimpleDateFormat("H m");
		else
			this.timeFormat = new SimpleDateFormat("h m");
	}

	/**
	 * Two-step lookup: the map for the current language, then the phrase key inside it. The
	 * language must be a code registered by loadTranslations, since the outer lookup result is
	 * used without a null check.
	 */
	private String translate(String key)
	{
		String translated = (String)((HashMap)this.translations.get(this.language)).get(key);
		// A missing key gives an empty pattern, and String.format on an empty pattern yields an
		// empty string, so that phrase comes out as empty text rather than an exception.
		if (translated == null)
		{
			translated = "";
			Log.e("Feedback", "missing translation " + key + " lang " + this.language);
		}
		return translated;
	}

	/**
	 * Splits whole seconds into minutes and remainder, e.g. 125 gives 2 and 5 for the two-argument
	 * "minutes" pattern, while 45 gives the one-argument "seconds" pattern with 45; 0 gives the
	 * seconds pattern with 0.
	 */
	private String formatTime(int seconds) {
		int minutes = seconds / 60;
		int secs = seconds % 60;
		// Any whole minute, even with no remaining seconds, takes the minutes pattern, so 120
		// passes 2 and 0.
		if (minutes > 0)
		{
			return String.format(translate("minutes"), new Object[] { Integer.valueOf(minutes), Integer.valueOf(secs) });
		}
		else
		{
			return String.format(translate("seconds"), new Object[] { Integer.valueOf(secs) });
		}
	}

	/**
	 * Builds a speed phrase without speaking it, so checkPaceTarget can put two speeds into one
	 * sentence: the m/s value is converted for fmt, optionally rounded up, formatted in the
	 * language's locale, put into the unit pattern and then into prefix when prefix is not empty.
	 */
	private String formatSpeed(boolean roundUp, String prefix, double value, int fmt) {
		double outVal = SpeedFormat.fromMetersPerSecond(fmt, value);
		// Used for target bounds, so a converted target of 12.3 is spoken as 13, while the current
		// speed keeps its fraction.
		if (roundUp) {
			outVal = Math.ceil(outVal);
		}
		String units = "";
		// An fmt other than 0, 1 or 2 leaves the pattern empty, so the number is dropped and the
		// unit text is empty.
		switch (fmt)
		{
		case 0:
			units = translate("kph");
			break;
		case 1:
			units = translate("mph");
			break;
		case 2:
			units = translate("knots");
		}

		// oneDecimal selects one decimal place instead of none.
		String text = String.format(units, new Object[] { DistanceFormat.format(outVal, this.oneDecimal ? 1 : 0, (Locale)this.locales.get(this.language)) });

		// Every comma in the text, including one from the pattern itself, becomes the spoken word,
		// e.g. "12,5" becomes "12 vírgula 5"; other languages keep the formatted number as it is.
		if (portugueseCode.equals(this.language)) {
			text = text.replace(",", " vírgula ");
		}

		// prefix is a format pattern whose single argument is the whole speed text; an empty
		// prefix returns the speed text alone.
		if (prefix.length() > 0) {
			return String.format(prefix, new Object[] { text });
		}

		return text;
	}

	/**
	 * Speaks the speed phrase at once and returns the engine's key, which speakNext stores so
	 * onSpoken can match it.
	 */
	private String formatSpeedText(String prefix, double value, int fmt) {
		return speak(formatSpeed(false, prefix, value, fmt));
	}

	/**
	 * Speaks total session distance with no prefix, converted to the unit chosen by fmt.
	 */
	private String distanceText(ChartData session, int fmt) {
		return distanceWithUnitText("", session.getDistance(), fmt);
	}

	/**
	 * Speaks at once and returns the engine's key. fmt follows the same 0, 1, 2 unit choice as the
	 * speed text.
	 */
	private String distanceWithUnitText(String prefix, double meters, int fmt) {
		// As in the speed text, an unknown fmt leaves the unit pattern empty and the spoken text
		// empty.
		String units = "";
		switch (fmt)
		{
		case 0:
			units = translate("kilometers");
			break;
		case 1:
			units = translate("miles");
			break;
		case 2:
			units = translate("nauticalMiles");
		}

		// Argument order here is (meters, fmt), the reverse of SpeedFormat.fromMetersPerSecond
		// and AltitudeConverter.fromMeters.
		double outVal = DistanceConverter.fromMeters(meters, fmt);

		// Distances are always spoken with two decimals, whatever oneDecimal says.
		String text = String.format(units, new Object[] { DistanceFormat.format(outVal, 2, (Locale)this.locales.get(this.language)) });

		// Same comma-to-word substitution as in formatSpeed, applied before the prefix is added,
		// so commas inside prefix are kept.
		if (portugueseCode.equals(this.language)) {
			text = text.replace(",", " vírgula ");
		}

		// Race and plan checks pass a translated prefix such as distanceLeft; distanceText passes
		// an empty one.
		if (prefix.length() > 0)
		{
			return speak(String.format(prefix, new Object[] { text }));
		}
		return speak(text);
	}

	/**
	 * Current pace falls back to the session's average speed when it reads exactly 0; if neither
	 * is positive nothing is spoken and null is returned, which makes speakNext move on to the
	 * next item.
	 */
	private String currentPaceText(ChartData session, int fmt)
	{
	        double instantaneousPace = session.getCurrentPace();
	        if (instantaneousPace == 0.0) {
	            instantaneousPace = session.getAverageSpeed();
	        }
	        String str = null;
	        if (instantaneousPace > 0.0) {
	            str = formatPaceText(translate("currentPace"), instantaneousPace, fmt);
	        }
	        return str;		
	}
	
	/**
	 * ignoreMoving selects the moving average pace instead of the session average speed;
	 * feedbackFor passes false. A value of 0 or less returns null without speaking.
	 */
	private String averagePaceText(ChartData session, boolean ignoreMoving, int fmt)
	{
		double pace = 0.0;
		if (ignoreMoving)
			pace = session.getMovingAveragePace();
		else {
			pace = session.getAverageSpeed();
		}
		String str = null;
		if (pace > 0.0) {
			str = formatPaceText(translate("avePace"), pace, fmt);
		}
		return str;
	}

	/**
	 * Same fallback as currentPaceText, but starting from the session's smoothed pace and using
	 * the "pace" prefix.
	 */
	private String smoothedPaceText(ChartData session, int fmt) {
		double pace = session.getPace();
		if (pace == 0.0) {
			pace = session.getAverageSpeed();
		}
		String str = null;
		if (pace > 0.0) {
			str = formatPaceText(translate("pace"), pace, fmt);
		}
		return str;
	}

	/**
	 * Returns null without speaking for a non-positive value; otherwise speaks paceText wrapped in
	 * prefix, or alone when prefix is empty, and returns the engine's key.
	 */
	private String formatPaceText(String prefix, double pace, int fmt)
	{
		if (pace <= 0.0)
		{
			return null;
		}
		if (prefix.length() > 0)
		{
			return speak(String.format(prefix, new Object[] { paceText(pace, fmt) }));
		}
		return speak(paceText(pace, fmt));
	}

	/**
	 * Speaks the session's elapsed duration through formatDurationText with no prefix.
	 */
	private String timeText(ChartData session, boolean ignoreStopped, int fmt)
	{
		return formatDurationText("", session.getDuration(), fmt);
	}

	/**
	 * seconds is spoken through formatTime. An empty prefix speaks the time alone.
	 */
	private String formatDurationText(String prefix, int seconds, int fmt)
	{
		// Plan progress passes the timeLeft phrase here; timeText passes the empty prefix.
		if (prefix.length() > 0)
		{
			return speak(String.format(prefix, new Object[] { formatTime(seconds) }));
		}
		return speak(formatTime(seconds));
	}

	/**
	 * Maps zone numbers 0 to 5 to their translated names; any other number, negative or above 5,
	 * keeps the rest-zone name set before the switch.
	 */
	private String heartRateZoneName(int zone)
	{
		String zoneName = translate("restZone");
		switch (zone)
		{
		case 0:
			zoneName = translate("restZone");
			break;
		case 1:
			zoneName = translate("lightZone");
			break;
		case 2:
			zoneName = translate("fatBurnZone");
			break;
		case 3:
			zoneName = translate("aerobicZone");
			break;
		case 4:
			zoneName = translate("anaerobicZone");
			break;
		case 5:
			zoneName = translate("redLineZone");
		}

		return zoneName;
	}

	private String currentTimeText()
	{
		// Concatenates rather than formats, so the currentTime phrase is plain text followed by
		// one space and the clock, e.g. the phrase then "14 7" at 14:07 in 24-hour mode.
		return speak(translate("currentTime") + " " + this.timeFormat.format(new Date()));
	}

	/**
	 * Builds pace text without speaking it, so checkPaceTarget can combine current and target
	 * paces in one sentence; a non-positive raw value gives an empty string, and an unknown fmt
	 * gives an empty unit pattern and so empty text.
	 */
	private String paceText(double rawPace, int fmt)
	{
		String units = "";
		String pace = "";
		if (rawPace > 0.0)
		{
			switch (fmt)
			{
			case 0:
				units = translate("pacePerKilometer");
				break;
			case 1:
				units = translate("pacePerMile");
				break;
			case 2:
				units = translate("pacePerNauticalMile");
				break;
			}

			// PaceCalculator turns the raw value into seconds per chosen unit, and the cast drops
			// the fraction, e.g. 330.8 becomes 330, spoken through formatTime as 5 minutes and 30
			// seconds.
			int paceSeconds = (int)PaceCalculator.toUnitPace(fmt, rawPace);
			pace = formatTime(paceSeconds);
			pace = "" + String.format(units, new Object[] { pace });
		}
		return pace;
	}

	/**
	 * The int cast truncates toward zero. fmt 1 and 2 both speak feet.
	 * prefix always wraps the result, and callers pass a translated phrase.
	 */
	private String altitudeText(String prefix, int meters, int fmt)
	{
		// Conversion happens before the unit pattern is chosen, with arguments in (fmt, meters)
		// order.
		int alt = (int)AltitudeConverter.fromMeters(fmt, meters);

		String unitPattern = "";
		switch (fmt)
		{
		case 0:
			unitPattern = translate("altMeters");
			break;
		case 1:
			unitPattern = translate("altFeet");
			break;
		case 2:
			unitPattern = translate("altFeet");
		}

		// Two nested formats: the unit pattern gets the integer first, e.g. 152, then that whole
		// unit text fills prefix, such as the altitude or altitudeGain phrase.
		return speak(String.format(prefix, new Object[] { String.format(unitPattern, new Object[] { Integer.valueOf(alt) }) }));
	}

	/**
	 * Reads every sensor value once, then speaks only the item named by key and returns the
	 * engine's key; it returns null when key matches no branch or when the guarded value is not
	 * positive, and speakNext then tries the next enabled key.
	 */
	private String feedbackFor(String key) {
		int heartRate = session.getHeartRate();
		int cadence = session.getCadence();
		int calories = session.getCalories();
		double breathingRate = session.getBreathingRate();
		double skinTemp = session.getSkinTemperature();
		String msg = null;
		if ("prependAppNameFeedback".equals(key)) {
			msg = speak(this.appName);
			// Each spoken branch queues a pause through waitAfterSpeech after its phrase, keeping
			// consecutive items apart.
			waitAfterSpeech();
		} else if ("speedFeedback".equals(key)) {
			msg = formatSpeedText(translate("speed"), session.getSpeed(), this.units);
			waitAfterSpeech();
		} else if ("aveSpeedFeedback".equals(key)) {
			msg = formatSpeedText(translate("aveSpeed"), session.getAverageSpeed(), this.units);
			waitAfterSpeech();
		} else if ("timeFeedback".equals(key)) {
			msg = timeText(session, false, this.units);
			waitAfterSpeech();
		} else if ("distanceFeedback".equals(key)) {
			msg = distanceText(session, this.units);
			waitAfterSpeech();
		} else if ("currentTimeFeedback".equals(key)) {
			msg = currentTimeText();
			waitAfterSpeech();
		} else if ("paceFeedback".equals(key)) {
			msg = smoothedPaceText(session, this.units);
			waitAfterSpeech();
		} else if ("averagePaceFeedback".equals(key)) {
			msg = averagePaceText(session, false, this.units);
			waitAfterSpeech();
		} else if ("currentPaceFeedback".equals(key)) {
			msg = currentPaceText(session, this.units);
			waitAfterSpeech();
		} else if (("heartRateFeedback".equals(key)) && (heartRate > 0)) {
			// Heart-rate items need a positive reading; with heartRate 0 the key matches no later
			// branch either, so null comes back and the item is skipped.
			msg = speak(String.format(translate("heartRate"), new Object[] { Integer.valueOf(heartRate) }));
			waitAfterSpeech();
		} else if (("heartRateZoneFeedback".equals(key)) && (heartRate > 0)) {
			// The zone number comes from the session's heart-rate zone object and is named through
			// heartRateZoneName.
			msg = speak(heartRateZoneName(session.getHeartRateZones().getZone(heartRate)));
			waitAfterSpeech();
		} else if (("KEY_heartRatePercentFeedback".equals(key)) && (heartRate > 0)) {
			// The percentage comes from the same zone object and reaches the pattern as an
			// integer.
			int percent = session.getHeartRateZones().getPercentOfMax(heartRate);
			msg = speak(String.format(translate("heartRatePercent"), new Object[] { Integer.valueOf(percent) }));
			waitAfterSpeech();
		} else if (("cadenceFeedback".equals(key)) && (cadence > 0)) {
			// Cadence and calories follow the same rule: spoken as whole numbers only when above
			// 0.
			msg = speak(String.format(translate("cadence"), new Object[] { Integer.valueOf(cadence) }));
			waitAfterSpeech();
		} else if (("caloriesFeedback".equals(key)) && (calories > 0)) {
			msg = speak(String.format(translate("calories"), new Object[] { Integer.valueOf(calories) }));
			waitAfterSpeech();
		} else if (("breathingRateFeedback".equals(key)) && (breathingRate > 0.0D)) {
			// Breathing rate and skin temperature always use one decimal place, whatever
			// oneDecimal says.
			msg = speak(String.format(translate("breathingRate"), new Object[] { DistanceFormat.format(breathingRate, 1, (Locale)this.locales.get(this.language)) }));
			waitAfterSpeech();
		}
		else if(("skinTempFeedback".equals(key))&&(skinTemp>0))
		{
	      	// Skin temperature reaches its pattern as a preformatted string, so the pattern takes
	      	// a string argument rather than a number.
	      	msg = speak(String.format(translate("skinTemp"), new Object[] { DistanceFormat.format(skinTemp, 1, (Locale)this.locales.get(this.language)) }));
			waitAfterSpeech();
		}
		else if ("altitudeFeedback".equals(key)) {
			// Altitude and altitude gain have no positive-value guard, unlike the sensor items
			// above, so an enabled altitude item is spoken even at 0.
			msg = altitudeText(translate("altitude"), session.getAltitude(), this.units);
			waitAfterSpeech();
		} else if ("altitudeGainFeedback".equals(key)) {
			msg = altitudeText(translate("altitudeGain"), session.getAltitudeGain(), this.units);
			waitAfterSpeech();
		}

		// null here means nothing was queued for this key.
		return msg;
	}

	/**
	 * Reflection probe that needs no instance; any Throwable from the lookup, such as a missing
	 * class error, counts as unavailable.
	 */
	public static boolean isTtsAvailable()
	{
		boolean available = false;
		try {
			Class.forName("android.speech.tts.TextToSpeech");
			available = true;
		} catch (Throwable th) {
		}
		return available;
	}

	/**
	 * Maps the language code to a Locale and applies it to the engine; a code with no locale falls
	 * back to US English speech and to the English phrase map.
	 */
	private void checkTtsLanguage() {
		Locale loc = (Locale)this.locales.get(this.language);
		if (loc == null) {
			// Switching language to englishCode as well keeps the phrase set consistent with the
			// English speech locale.
			loc = Locale.US;
			Log.w("Feedback", "couldn't find locale for " + this.language);
			this.language = englishCode;
		}

		// The engine returns TextToSpeech language status codes, compared below against the
		// missing-data and not-supported values.
		int result = this.engine.setLanguage(loc);
		// Missing data and an unsupported language are only logged. The requested language stays
		// set, and onInit still marks speech ready.
		if ((result == TextToSpeech.LANG_MISSING_DATA) || (result == TextToSpeech.LANG_NOT_SUPPORTED)) {
			Log.e("Feedback", "Language " + this.language + " is not available.");
		} else
			Log.i("Feedback", "Language " + this.language + " TTS is ok");
	}
	/**
	 * Shared gate for event announcements: it refuses within 5 s of the last phrase or 30 s of the
	 * last periodic report. With lastSpeechTime 100000, now 104000 fails because 99000 is not
	 * above it, while now 105001 passes that half. Timestamps start at 0, so the first check
	 * passes.
	 */
	private boolean canSpeak(long now) {
        boolean allowed = true;
        if (now - 5000 <= this.lastSpeechTime || now - 30000 <= this.lastPeriodicTime) {
            allowed = false;
        }
        return allowed;
    }
	/**
	 * Compares the live value with the current interval's bounds, chosen by
	 * plan.getSelectedIndex(): 0 speed, 1 pace, 2 heart rate; any other index speaks nothing.
	 * Returns true only when a correction phrase was spoken, which tells checkPlanProgress to
	 * stamp its timestamps.
	 */
	private boolean checkPaceTarget(IntervalPlan plan, Interval interval, ChartData session, double unitLength) {
        boolean changed = false;
        if (plan.getSelectedIndex() == 0) {
            // unitLength is the length in meters of one distance unit, from checkPlanProgress.
            double high = interval.estimateWithUpper(unitLength);
            double low = interval.estimateWithLower(unitLength);
            double currentSpeed = session.getSpeed();
            // E.g. with high 3.5 and speed 3.8 it speaks goSlowerSpeed with the current speed as
            // is and the high bound rounded up after unit conversion; the bound is narrowed to
            // float first.
            if (currentSpeed > high) {
                speak(String.format(translate("goSlowerSpeed"), new Object[]{formatSpeed(false, "", currentSpeed, this.units), formatSpeed(true, "", (float) high, this.units)}));
                changed = true;
                Log.i("Feedback", "Above pace speed " + currentSpeed + "ms > " + high + "ms");
            } else if (currentSpeed < low) {
                speak(String.format(translate("goFasterSpeed"), new Object[]{formatSpeed(false, "", currentSpeed, this.units), formatSpeed(true, "", (float) low, this.units)}));
                changed = true;
                Log.i("Feedback", "Below pace speed " + currentSpeed + "ms < " + low + "ms");
            }
        } else if (plan.getSelectedIndex() == 1) {
            double high = interval.estimateWithUpper(unitLength);
            double low = interval.estimateWithLower(unitLength);
            double currentPace = session.getCurrentPace();
            // The pace branch uses the same comparison, passing both values through paceText; a
            // pace inside the bounds speaks and logs nothing.
            if (currentPace > high) {
                changed = true;
                Log.i("Feedback", "Above pace speed " + currentPace + "ms > " + high + "ms");
                speak(String.format(translate("goSlowerPace"), new Object[]{paceText(currentPace, this.units), paceText((float) high, this.units)}));
            } else if (currentPace < low) {
                changed = true;
                Log.i("Feedback", "Below pace speed " + currentPace + "ms < " + low + "ms");
                speak(String.format(translate("goFasterPace"), new Object[]{paceText(currentPace, this.units), paceText((float) low, this.units)}));
            }
        } else if (plan.getSelectedIndex() == 2) {
            // Heart-rate bounds are truncated to whole beats before comparison, so 150.9 becomes
            // 150 and a reading of 151 counts as above.
            int hrHigh = (int) interval.estimateWithUpper(unitLength);
            int hrLow = (int) interval.estimateWithLower(unitLength);
            int currentHR = session.getHeartRate();
            if (currentHR > hrHigh) {
                speak(String.format(translate("decreaseEffort"), new Object[]{Integer.valueOf(currentHR), Integer.valueOf(hrHigh)}));
                changed = true;
                Log.i("Feedback", "Above heart rate " + currentHR + "bpm > " + hrHigh + "bpm");
            } else if (currentHR < hrLow) {
                speak(String.format(translate("increaseEffort"), new Object[]{Integer.valueOf(currentHR), Integer.valueOf(hrLow)}));
                changed = true;
                Log.i("Feedback", "Below heart rate " + currentHR + "bpm < " + hrLow + "bpm");
            } else {
                // An in-range heart rate returns false, so the later plan tier may still report in
                // the same call.
                Log.i("Feedback", "In heart rate zone");
            }
        }
        return changed;
    }
	 /**
	  * Periodic reports use only the 30 s periodic gate, not canSpeak. Both timestamps are set
	  * before speakNext starts, so event checks later in the same update treat a phrase as just
	  * spoken.
	  */
	 private void announceProgress() {
	        long now = System.currentTimeMillis();
	        if (now - 30000 > this.lastPeriodicTime) {
	            this.lastSpeechTime = now;
	            this.lastPeriodicTime = now;
	            speakNext(true);
	        }
	    }
	
	 /**
	  * Reports at most one race message per call, gated on lastProgressTime, which
	  * checkPlanProgress also stamps, so a plan report holds off race reports too. A finished race
	  * is reported once 15 s have passed, and while race.finished stays true that message takes
	  * priority each time.
	  */
	 private void checkRaceProgress(ChartData session, Race race) {
	        long now = System.currentTimeMillis();
	        boolean reported = false;
	        if (now - 15000 > this.lastProgressTime && race.finished) {
	            if (race.reachedGoal) {
	                speak(translate("raceCompleteYouWon"));
	            } else {
	                speak(translate("raceCompleteYouLost"));
	            }
	            reported = true;
	        }
	        // Unless the finish was just reported, once 20 s have passed the gap to the race's
	        // current point is spoken, ahead or behind.
	        if (!reported && now - 20000 > this.lastProgressTime) {
	            // Behind when the current point value exceeds progress, e.g. 1200 against 1000
	            // speaks youAreInBehind with 200 m converted to the chosen unit; equal values
	            // speak youAreInFront with 0.
	            if (race.currentPointValue > race.progress) {
	                distanceWithUnitText(translate("youAreInBehind"), race.currentPointValue - race.progress, this.units);
	            } else {
	                distanceWithUnitText(translate("youAreInFront"), race.progress - race.currentPointValue, this.units);
	            }
	            reported = true;
	        }
	        if (!reported && now - 60000 > this.lastProgressTime && race.remainingDistance > 0.0d) {
	            distanceWithUnitText(translate("distanceLeft"), race.remainingDistance, this.units);
	            reported = true;
	        }
	        // Only a spoken message stamps both timestamps, so a silent call leaves the next call
	        // free to report.
	        if (reported) {
	            this.lastSpeechTime = now;
	            this.lastProgressTime = now;
	        }
	    }
	 /**
	  * Called only when the session's maximum speed has risen; the announcement also needs the
	  * canSpeak gate and the profile's max-speed preference, and a rise blocked by either is not
	  * retried because onSessionUpdate stores the new maximum anyway.
	  */
	 private void checkMaxSpeed(double speed, int fmt) {
	        long now = System.currentTimeMillis();
	        if (canSpeak(now) && Prefs.getMaxSpeedFeedback(this.context, this.profile)) {
	            formatSpeedText(translate("maxSpeed"), speed, fmt);
	            waitAfterSpeech();
	            this.lastSpeechTime = now;
	            Log.i("Feedback", "broke max speed");
	        }
	    }
	 // Speaks the next enabled feedback item; the rest follow from onSpoken
	 private void speakNext(boolean reset) {
	        // reset starts a fresh pass from the first key and forgets any pending key.
	        if (reset) {
	            this.sayIndex = -1;
	            this.pendingKey = null;
	        } else if (this.sayIndex == -1) {
	            return;
	        }
	        boolean gotMsg = false;
	        // The index moves past the item just spoken before the search, so each call speaks the
	        // next enabled item.
	        this.sayIndex++;
	        while (this.sayIndex < feedbackKeys.length) {
	            // Items disabled for this profile are skipped without asking feedbackFor.
	            if (Prefs.getProfileFlag(this.context, feedbackKeys[this.sayIndex], this.profile)) {
	                // An enabled item with no usable value returns null and the loop keeps
	                // looking, so one call speaks at most one item.
	                this.pendingKey = feedbackFor(feedbackKeys[this.sayIndex]);
	                if (this.pendingKey != null) {
	                    gotMsg = true;
	                    break;
	                }
	            }
	            this.sayIndex++;
	        }
	        // Reaching the end marks the pass idle, and later onSpoken calls stop at the idle
	        // check.
	        if (!gotMsg) {
	            Log.i("Feedback", "sayNext DONE FOR NOW");
	            this.sayIndex = -1;
	        }
	    }
	/**
	 * Up to three tiers with longer waits: plan completion after 15 s, target corrections after 20
	 * s, then remaining distance or time after the chosen plan interval. Plan type 0 counts
	 * remaining distance, any other type remaining seconds. While the plan stays complete, the
	 * completion phrase is spoken again whenever 15 s have passed.
	 */
	private void checkPlanProgress(ChartData session, IntervalPlan plan) {
        long now = System.currentTimeMillis();
        boolean reported = false;
        if (now - 15000 > this.lastProgressTime) {
            if (plan.getPlanType() == 0) {
                if (plan.remainingDistance <= 0.0d) {
                    speak(translate("trainingPlanComplete"));
                    reported = true;
                }
            } else if (plan.remainingDuration <= 0) {
                speak(translate("trainingPlanComplete"));
                reported = true;
            }
        }
        if (!reported && now - 20000 > this.lastProgressTime) {
            // meters per kilometre, mile or nautical mile
            double unitLength = 1000.0d;
            if (this.units == 1) {
                unitLength = 1609.343994140625d;
            } else if (this.units == 2) {
                unitLength = 1852.0d;
            }
            // With no current interval the correction tier stays silent and the remaining-amount
            // tier below may still speak.
            if (plan.currentInterval != null) {
                reported = checkPaceTarget(plan, plan.currentInterval, session, unitLength);
            }
        }
        // The interval is turned from minutes into milliseconds as a long, e.g. index 2 gives 2 ×
        // 60000 = 120000 ms since the last progress report; index 0 disables this tier.
        if (!reported && this.planIntervalIndex != 0 && now - 60000 * ((long) planIntervalMinutes[this.planIntervalIndex]) > this.lastProgressTime) {
            if (plan.getPlanType() == 0) {
                if (plan.remainingDistance > 0.0d) {
                    distanceWithUnitText(translate("distanceLeft"), plan.remainingDistance, this.units);
                    reported = true;
                }
            } else {
                if (plan.remainingDuration > 0) {
                    // timeLeft receives the remaining seconds spoken through formatTime.
                    formatDurationText(translate("timeLeft"), plan.remainingDuration, this.units);
                    reported = true;
                }
            }
        }
        // As in the race check, only a spoken report moves the timestamps, and lastSpeechTime also
        // holds back the canSpeak-gated announcements.
        if (reported) {
            this.lastSpeechTime = now;
            this.lastProgressTime = now;
        }
    }
	 /**
	  * Entry point for each new session snapshot. Order matters: plan before race, because both
	  * read and stamp lastProgressTime; then maximum speed, maximum heart rate and zone changes,
	  * which use canSpeak; then the distance, time and heart-rate intervals.
	  */
	 public void onSessionUpdate(ChartData session) {
	        // Stored even when speech is off, so a later feedbackFor or announceHeartRate reads
	        // the latest snapshot.
	        this.session = session;
	        if (this.ttsReady && canSpeak(System.currentTimeMillis())) {
	        }
	        if (this.ttsReady && this.feedbackEnabled) {
	            IntervalPlan plan = session.getIntervalPlan();
	            if (plan != null) {
	                checkPlanProgress(session, plan);
	            }
	            Race race = session.getRace();
	            if (race != null) {
	                checkRaceProgress(session, race);
	            }
	            double speed = session.getMaxSpeed();
	            // The first update compares against 0, so any positive maximum triggers a check.
	            if (speed > this.maxSpeed) {
	                checkMaxSpeed(speed, this.units);
	            }
	            this.maxSpeed = speed;
	            int maxhr = session.getMaxHeartRate();
	            // Same rule as speed: a blocked announcement is not retried, because the new
	            // maximum is stored below either way.
	            if (maxhr > this.maxHeartRate) {
	                checkMaxHeartRate(maxhr);
	            }
	            this.maxHeartRate = maxhr;
	            int hr = session.getHeartRate();
	            if (hr > 0) {
	                int zone = session.getHeartRateZones().getZone(hr);
	                // The stored zone is updated even when canSpeak or the preference blocks the
	                // announcement, so a suppressed change is not announced later.
	                if (zone != this.heartRateZone) {
	                    checkHeartRateZone(heartRateZoneName(zone));
	                }
	                this.heartRateZone = zone;
	            }
	            if (this.distanceIntervalIndex != 0) {
	                // The interval is the chosen fraction times meters per unit from
	                // DistanceConverter, e.g. index 2 gives half a unit.
	                float interval = DistanceConverter.metersPerUnit(this.units) * distanceIntervals[this.distanceIntervalIndex];
	                double distance = session.getDistance();
	                if (distance >= this.previousReportedDistance + interval) {
	                    // Snaps to the last whole multiple reached instead of the exact distance:
	                    // with a 500 m interval and 1730 m covered it becomes 1500, so the next
	                    // report comes at 2000 rather than 2230. It moves forward even when
	                    // announceProgress is gated.
	                    this.previousReportedDistance = interval * (int) Math.floor(distance / interval);
	                    Log.i("Feedback", "distance:" + distance + " previousReportedDistance:" + this.previousReportedDistance);
	                    announceProgress();
	                }
	            }
	            if (this.timeIntervalIndex != 0) {
	                int duration = session.getDuration();
	                int intervalSeconds = timeIntervalMinutes[this.timeIntervalIndex] * 60;
	                // Strictly greater, so with a 300 s interval the first report comes at 301 s;
	                // 905 s then stores 900, since the integer division already rounds down.
	                if (duration > this.previousReportedDuration + intervalSeconds) {
	                    this.previousReportedDuration = ((int) Math.floor(duration / intervalSeconds)) * intervalSeconds;
	                    Log.i("Feedback", "duration:" + duration + " previousReportedDuration:" + this.previousReportedDuration);
	                    announceProgress();
	                }
	            }
	            if (this.heartRateIntervalIndex != 0) {
	                int duration = session.getDuration();
	                // lastHeartRateCheckTime holds session seconds, not clock time; with index 1
	                // the heart rate is read out once the duration exceeds the last check by 10 s.
	                if (duration > this.lastHeartRateCheckTime + heartRateIntervalSeconds[this.heartRateIntervalIndex]) {
	                    this.lastHeartRateCheckTime = duration;
	                    announceHeartRate();
	                }
	            }
	        }
	    }

	@Override
	public void onInit(int status)
	{
		try
		{
			// Only SUCCESS counts as success. The language is applied before ttsReady is set, so
			// speech gated on ttsReady starts only after that. An exception leaves ttsReady false
			// and skips onInitDone.
			if (status == TextToSpeech.SUCCESS)
			{
				checkTtsLanguage();
				this.ttsReady = true;
			}
			else
			{
				Log.e("Feedback", "Could not initialize TextToSpeech.");
			}
			// Reached after both the success and the failure status.
			this.engine.onInitDone();
		}
		catch (Exception e)
		{
			this.ttsReady = false;
			Log.e("Feedback", "Could not initialize TextToSpeech.");
		}
	}

	/**
	 * Returns the key the engine gives for the queued phrase; speakNext relies on it matching the
	 * key later passed to onSpoken.
	 */
	private String speak(String message) {
		return this.engine.speak(message, this.muteMusic, this.profile);
	}

	private void waitAfterSpeech()
	{
		// The same pause follows every item and announcement that calls this.
		this.engine.playSilence(1000L);
	}

	/**
	 * Reads this.session rather than a parameter. The two readouts depend on separate profile
	 * preferences, and lastSpeechTime is stamped whenever the gate and a positive reading allow,
	 * even if both preferences are off.
	 */
	private void announceHeartRate()
	{
		long now = System.currentTimeMillis();
		int hr = this.session.getHeartRate();
		if ((canSpeak(now)) && (hr > 0))
		{
			if (Prefs.getPeriodicHeartRateFeedback(this.context, this.profile))
			{
				String message = String.format(translate("heartRate"), new Object[] { Integer.valueOf(hr) });
				speak(message);
				waitAfterSpeech();
			}
			if (Prefs.getPeriodicHeartRatePercentFeedback(this.context, this.profile))
			{
				int percent = this.session.getHeartRateZones().getPercentOfMax(hr);
				String message = String.format(translate("heartRatePercent"), new Object[] { Integer.valueOf(percent) });
				speak(message);
				waitAfterSpeech();
			}
			this.lastSpeechTime = now;
		}
	}

	private void checkHeartRateZone(String zoneName) {
		long now = System.currentTimeMillis();
		if ((canSpeak(now)) && (Prefs.getHeartRateZoneChangedFeedback(this.context, this.profile)))
		{
			// zoneName is already translated; the heartRateZone pattern takes it as its one string
			// argument.
			speak(String.format(translate("heartRateZone"), new Object[] { zoneName }));
			waitAfterSpeech();
			this.lastSpeechTime = now;
			Log.i("Feedback", "heart rate zone " + zoneName);
		}
	}

	private void checkMaxHeartRate(int heartRate) {
		long now = System.currentTimeMillis();
		if ((canSpeak(now)) && (Prefs.getMaxHeartRateFeedback(this.context, this.profile)))
		{
			// Nested format: the heartRate pattern is filled with the new maximum, then that
			// phrase is the one argument of the maxHeartRate pattern.
			speak(String.format(translate("maxHeartRate"), new Object[] { String.format(translate("heartRate"), new Object[] { Integer.valueOf(heartRate) }) }));
			waitAfterSpeech();
			this.lastSpeechTime = now;
			Log.i("Feedback", "broke max hr " + heartRate);
		}
	}

	/**
	 * Builds one phrase map per supported language from string resources and stores each under its
	 * language code. A key added to one block must be added to the others, since translate gives
	 * an empty pattern for a key missing from the current language.
	 */
	private void loadTranslations()
	{
		Resources resources = this.context.getResources();
		// Keys are the names passed to translate; values are plain strings taken from the resource
		// text.
		HashMap m = new HashMap();
		// currentTime is used as plain text, not as a format pattern, and is followed by the
		// clock.
		m.put("currentTime", resources.getText(R.string.en_current_time).toString());
		m.put("searching", resources.getText(R.string.en_searching).toString());
		// heartRate takes one integer, the beats per minute; it is also nested inside
		// maxHeartRate.
		m.put("heartRate", resources.getText(R.string.en_heart_rate_beats_per_minute).toString());
		// breathingRate and skinTemp each take one string, the value already formatted to one
		// decimal place.
		m.put("breathingRate", resources.getText(R.string.en_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.en_skin_temperature).toString());
		// calories and cadence each take one integer.
		m.put("calories", resources.getText(R.string.en_calories).toString());
		m.put("cadence", resources.getText(R.string.en_cadence_steps_per_minute).toString());
		// The three speed unit patterns take one string, the formatted number.
		m.put("kph", resources.getText(R.string.en_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.en_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.en_knots_nautical_miles_per_hour).toString());
		// maxSpeed, aveSpeed and speed wrap a complete speed phrase as their one string argument.
		m.put("maxSpeed", resources.getText(R.string.en_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.en_ave_speed).toString());
		m.put("speed", resources.getText(R.string.en_current_speed).toString());
		// The three pace prefixes take one string, the output of paceText.
		m.put("currentPace", resources.getText(R.string.en_current_pace).toString());
		m.put("avePace", resources.getText(R.string.en_average_pace).toString());
		m.put("pace", resources.getText(R.string.en_pace).toString());
		// heartRateZone takes the translated zone name as a string.
		m.put("heartRateZone", resources.getText(R.string.en_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.en_max_heart_rate).toString());
		// heartRatePercent takes one integer; any literal percent sign in a pattern given to
		// String.format has to be written as %%.
		m.put("heartRatePercent", resources.getText(R.string.en_heart_rate_percent).toString());
		// altMeters and altFeet take one integer; altitude and altitudeGain then wrap that unit
		// text as a string.
		m.put("altMeters", resources.getText(R.string.en_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.en_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.en_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.en_altitude_gain).toString());
		// Distance unit patterns take one string, the number formatted with two decimals.
		m.put("miles", resources.getText(R.string.en_miles).toString());
		m.put("kilometers", resources.getText(R.string.en_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.en_nautical_miles).toString());
		// minutes takes two integers, minutes then seconds; seconds takes one integer.
		m.put("minutes", resources.getText(R.string.en_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.en_seconds_only).toString());
		// Pace unit patterns take one string, the time phrase from formatTime.
		m.put("pacePerKilometer", resources.getText(R.string.en_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.en_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.en_pace_per_mile).toString());
		// trainingPlanComplete and the two race result phrases are spoken as they are, with no
		// format call.
		m.put("trainingPlanComplete", resources.getText(R.string.en_training_plan_complete).toString());
		// distanceLeft, youAreInFront and youAreInBehind take one string, the distance phrase with
		// its unit.
		m.put("distanceLeft", resources.getText(R.string.en_distance_left).toString());
		// timeLeft takes one string, the time phrase from formatTime.
		m.put("timeLeft", resources.getText(R.string.en_time_left).toString());
		// The four correction patterns take two strings: the current value, then the bound it
		// crossed.
		m.put("goSlowerSpeed", resources.getText(R.string.en_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.en_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.en_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.en_go_faster_pace).toString());
		// increaseEffort and decreaseEffort take two integers: current heart rate, then the bound.
		m.put("increaseEffort", resources.getText(R.string.en_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.en_decrease_effort_heart_rate).toString());
		// Zone names are picked by number in heartRateZoneName and are either spoken alone or put
		// into the heartRateZone pattern.
		m.put("restZone", resources.getText(R.string.en_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.en_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.en_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.en_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.en_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.en_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.en_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.en_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.en_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.en_you_are_behind).toString());
		// The English phrases are also the fallback set, because checkTtsLanguage switches to
		// englishCode when a language has no locale.
		putTranslations(englishCode, m);

		// Each language gets a fresh map; putting the same map under two codes would make both
		// hold whichever phrases were written last.
		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.fr_current_time).toString());
		m.put("searching", resources.getText(R.string.fr_searching).toString());
		m.put("heartRate", resources.getText(R.string.fr_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.fr_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.fr_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.fr_calories).toString());
		m.put("cadence", resources.getText(R.string.fr_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.fr_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.fr_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.fr_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.fr_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.fr_ave_speed).toString());
		m.put("speed", resources.getText(R.string.fr_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.fr_current_pace).toString());
		m.put("avePace", resources.getText(R.string.fr_average_pace).toString());
		m.put("pace", resources.getText(R.string.fr_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.fr_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.fr_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.fr_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.fr_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.fr_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.fr_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.fr_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.fr_miles).toString());
		m.put("kilometers", resources.getText(R.string.fr_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.fr_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.fr_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.fr_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.fr_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.fr_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.fr_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.fr_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.fr_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.fr_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.fr_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.fr_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.fr_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.fr_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.fr_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.fr_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.fr_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.fr_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.fr_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.fr_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.fr_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.fr_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.fr_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.fr_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.fr_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.fr_you_are_behind).toString());
		// French numbers are formatted with Locale.FRENCH from the locales table.
		putTranslations(frenchCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.de_current_time).toString());
		m.put("searching", resources.getText(R.string.de_searching).toString());
		m.put("heartRate", resources.getText(R.string.de_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.de_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.de_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.de_calories).toString());
		m.put("cadence", resources.getText(R.string.de_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.de_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.de_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.de_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.de_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.de_ave_speed).toString());
		m.put("speed", resources.getText(R.string.de_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.de_current_pace).toString());
		m.put("avePace", resources.getText(R.string.de_average_pace).toString());
		m.put("pace", resources.getText(R.string.de_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.de_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.de_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.de_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.de_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.de_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.de_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.de_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.de_miles).toString());
		m.put("kilometers", resources.getText(R.string.de_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.de_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.de_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.de_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.de_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.de_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.de_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.de_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.de_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.de_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.de_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.de_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.de_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.de_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.de_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.de_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.de_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.de_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.de_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.de_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.de_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.de_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.de_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.de_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.de_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.de_you_are_behind).toString());
		// German numbers are formatted with Locale.GERMAN.
		putTranslations(germanCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.it_current_time).toString());
		m.put("searching", resources.getText(R.string.it_searching).toString());
		m.put("heartRate", resources.getText(R.string.it_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.it_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.it_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.it_calories).toString());
		m.put("cadence", resources.getText(R.string.it_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.it_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.it_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.it_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.it_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.it_ave_speed).toString());
		m.put("speed", resources.getText(R.string.it_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.it_current_pace).toString());
		m.put("avePace", resources.getText(R.string.it_average_pace).toString());
		m.put("pace", resources.getText(R.string.it_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.it_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.it_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.it_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.it_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.it_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.it_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.it_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.it_miles).toString());
		m.put("kilometers", resources.getText(R.string.it_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.it_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.it_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.it_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.it_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.it_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.it_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.it_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.it_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.it_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.it_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.it_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.it_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.it_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.it_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.it_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.it_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.it_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.it_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.it_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.it_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.it_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.it_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.it_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.it_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.it_you_are_behind).toString());
		// Italian numbers are formatted with Locale.ITALIAN.
		putTranslations(italianCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.es_current_time).toString());
		m.put("searching", resources.getText(R.string.es_searching).toString());
		m.put("heartRate", resources.getText(R.string.es_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.es_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.es_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.es_calories).toString());
		m.put("cadence", resources.getText(R.string.es_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.es_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.es_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.es_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.es_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.es_ave_speed).toString());
		m.put("speed", resources.getText(R.string.es_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.es_current_pace).toString());
		m.put("avePace", resources.getText(R.string.es_average_pace).toString());
		m.put("pace", resources.getText(R.string.es_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.es_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.es_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.es_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.es_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.es_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.es_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.es_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.es_miles).toString());
		m.put("kilometers", resources.getText(R.string.es_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.es_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.es_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.es_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.es_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.es_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.es_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.es_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.es_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.es_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.es_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.es_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.es_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.es_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.es_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.es_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.es_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.es_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.es_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.es_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.es_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.es_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.es_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.es_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.es_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.es_you_are_behind).toString());
		// Spanish uses a Locale built from its code alone, with no country.
		putTranslations(spanishCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.pt_current_time).toString());
		m.put("searching", resources.getText(R.string.pt_searching).toString());
		m.put("heartRate", resources.getText(R.string.pt_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.pt_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.pt_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.pt_calories).toString());
		m.put("cadence", resources.getText(R.string.pt_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.pt_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.pt_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.pt_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.pt_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.pt_ave_speed).toString());
		m.put("speed", resources.getText(R.string.pt_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.pt_current_pace).toString());
		m.put("avePace", resources.getText(R.string.pt_average_pace).toString());
		m.put("pace", resources.getText(R.string.pt_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.pt_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.pt_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.pt_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.pt_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.pt_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.pt_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.pt_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.pt_miles).toString());
		m.put("kilometers", resources.getText(R.string.pt_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.pt_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.pt_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.pt_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.pt_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.pt_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.pt_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.pt_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.pt_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.pt_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.pt_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.pt_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.pt_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.pt_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.pt_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.pt_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.pt_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.pt_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.pt_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.pt_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.pt_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.pt_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.pt_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.pt_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.pt_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.pt_you_are_behind).toString());
		// Portuguese speed and distance phrases also get their commas replaced by the spoken word.
		putTranslations(portugueseCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.ja_current_time).toString());
		m.put("searching", resources.getText(R.string.ja_searching).toString());
		m.put("heartRate", resources.getText(R.string.ja_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.ja_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.ja_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.ja_calories).toString());
		m.put("cadence", resources.getText(R.string.ja_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.ja_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.ja_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.ja_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.ja_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.ja_ave_speed).toString());
		m.put("speed", resources.getText(R.string.ja_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.ja_current_pace).toString());
		m.put("avePace", resources.getText(R.string.ja_average_pace).toString());
		m.put("pace", resources.getText(R.string.ja_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.ja_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.ja_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.ja_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.ja_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.ja_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.ja_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.ja_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.ja_miles).toString());
		m.put("kilometers", resources.getText(R.string.ja_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.ja_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.ja_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.ja_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.ja_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.ja_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.ja_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.ja_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.ja_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.ja_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.ja_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.ja_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.ja_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.ja_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.ja_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.ja_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.ja_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.ja_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.ja_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.ja_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.ja_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.ja_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.ja_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.ja_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.ja_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.ja_you_are_behind).toString());
		// Japanese, like the languages after it, uses a Locale built from its bare code.
		putTranslations(japaneseCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.sv_current_time).toString());
		m.put("searching", resources.getText(R.string.sv_searching).toString());
		m.put("heartRate", resources.getText(R.string.sv_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.sv_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.sv_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.sv_calories).toString());
		m.put("cadence", resources.getText(R.string.sv_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.sv_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.sv_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.sv_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.sv_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.sv_ave_speed).toString());
		m.put("speed", resources.getText(R.string.sv_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.sv_current_pace).toString());
		m.put("avePace", resources.getText(R.string.sv_average_pace).toString());
		m.put("pace", resources.getText(R.string.sv_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.sv_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.sv_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.sv_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.sv_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.sv_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.sv_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.sv_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.sv_miles).toString());
		m.put("kilometers", resources.getText(R.string.sv_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.sv_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.sv_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.sv_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.sv_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.sv_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.sv_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.sv_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.sv_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.sv_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.sv_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.sv_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.sv_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.sv_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.sv_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.sv_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.sv_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.sv_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.sv_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.sv_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.sv_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.sv_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.sv_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.sv_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.sv_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.sv_you_are_behind).toString());
		// Swedish phrases are stored under swedishCode.
		putTranslations(swedishCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.cs_current_time).toString());
		m.put("searching", resources.getText(R.string.cs_searching).toString());
		m.put("heartRate", resources.getText(R.string.cs_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.cs_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.cs_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.cs_calories).toString());
		m.put("cadence", resources.getText(R.string.cs_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.cs_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.cs_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.cs_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.cs_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.cs_ave_speed).toString());
		m.put("speed", resources.getText(R.string.cs_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.cs_current_pace).toString());
		m.put("avePace", resources.getText(R.string.cs_average_pace).toString());
		m.put("pace", resources.getText(R.string.cs_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.cs_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.cs_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.cs_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.cs_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.cs_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.cs_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.cs_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.cs_miles).toString());
		m.put("kilometers", resources.getText(R.string.cs_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.cs_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.cs_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.cs_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.cs_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.cs_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.cs_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.cs_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.cs_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.cs_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.cs_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.cs_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.cs_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.cs_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.cs_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.cs_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.cs_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.cs_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.cs_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.cs_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.cs_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.cs_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.cs_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.cs_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.cs_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.cs_you_are_behind).toString());
		// Czech phrases are stored under czechCode.
		putTranslations(czechCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.pl_current_time).toString());
		m.put("searching", resources.getText(R.string.pl_searching).toString());
		m.put("heartRate", resources.getText(R.string.pl_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.pl_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.pl_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.pl_calories).toString());
		m.put("cadence", resources.getText(R.string.pl_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.pl_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.pl_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.pl_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.pl_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.pl_ave_speed).toString());
		m.put("speed", resources.getText(R.string.pl_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.pl_current_pace).toString());
		m.put("avePace", resources.getText(R.string.pl_average_pace).toString());
		m.put("pace", resources.getText(R.string.pl_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.pl_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.pl_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.pl_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.pl_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.pl_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.pl_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.pl_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.pl_miles).toString());
		m.put("kilometers", resources.getText(R.string.pl_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.pl_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.pl_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.pl_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.pl_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.pl_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.pl_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.pl_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.pl_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.pl_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.pl_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.pl_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.pl_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.pl_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.pl_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.pl_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.pl_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.pl_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.pl_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.pl_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.pl_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.pl_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.pl_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.pl_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.pl_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.pl_you_are_behind).toString());
		// Polish phrases are stored under polishCode.
		putTranslations(polishCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.nl_current_time).toString());
		m.put("searching", resources.getText(R.string.nl_searching).toString());
		m.put("heartRate", resources.getText(R.string.nl_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.nl_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.nl_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.nl_calories).toString());
		m.put("cadence", resources.getText(R.string.nl_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.nl_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.nl_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.nl_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.nl_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.nl_ave_speed).toString());
		m.put("speed", resources.getText(R.string.nl_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.nl_current_pace).toString());
		m.put("avePace", resources.getText(R.string.nl_average_pace).toString());
		m.put("pace", resources.getText(R.string.nl_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.nl_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.nl_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.nl_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.nl_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.nl_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.nl_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.nl_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.nl_miles).toString());
		m.put("kilometers", resources.getText(R.string.nl_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.nl_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.nl_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.nl_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.nl_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.nl_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.nl_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.nl_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.nl_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.nl_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.nl_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.nl_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.nl_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.nl_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.nl_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.nl_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.nl_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.nl_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.nl_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.nl_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.nl_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.nl_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.nl_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.nl_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.nl_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.nl_you_are_behind).toString());
		// Dutch phrases are stored under dutchCode.
		putTranslations(dutchCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.nb_current_time).toString());
		m.put("searching", resources.getText(R.string.nb_searching).toString());
		m.put("heartRate", resources.getText(R.string.nb_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.nb_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.nb_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.nb_calories).toString());
		m.put("cadence", resources.getText(R.string.nb_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.nb_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.nb_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.nb_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.nb_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.nb_ave_speed).toString());
		m.put("speed", resources.getText(R.string.nb_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.nb_current_pace).toString());
		m.put("avePace", resources.getText(R.string.nb_average_pace).toString());
		m.put("pace", resources.getText(R.string.nb_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.nb_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.nb_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.nb_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.nb_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.nb_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.nb_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.nb_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.nb_miles).toString());
		m.put("kilometers", resources.getText(R.string.nb_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.nb_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.nb_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.nb_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.nb_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.nb_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.nb_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.nb_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.nb_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.nb_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.nb_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.nb_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.nb_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.nb_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.nb_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.nb_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.nb_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.nb_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.nb_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.nb_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.nb_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.nb_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.nb_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.nb_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.nb_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.nb_you_are_behind).toString());
		// Norwegian is stored under "nb", the same code used for its Locale.
		putTranslations(norwegianCode, m);

		m = new HashMap();
		m.put("currentTime", resources.getText(R.string.hu_current_time).toString());
		m.put("searching", resources.getText(R.string.hu_searching).toString());
		m.put("heartRate", resources.getText(R.string.hu_heart_rate_beats_per_minute).toString());
		m.put("breathingRate", resources.getText(R.string.hu_breaths_per_minute).toString());
		m.put("skinTemp", resources.getText(R.string.hu_skin_temperature).toString());
		m.put("calories", resources.getText(R.string.hu_calories).toString());
		m.put("cadence", resources.getText(R.string.hu_cadence_steps_per_minute).toString());
		m.put("kph", resources.getText(R.string.hu_kilometres_per_hour).toString());
		m.put("mph", resources.getText(R.string.hu_miles_per_hour).toString());
		m.put("knots", resources.getText(R.string.hu_knots_nautical_miles_per_hour).toString());
		m.put("maxSpeed", resources.getText(R.string.hu_max_speed).toString());
		m.put("aveSpeed", resources.getText(R.string.hu_ave_speed).toString());
		m.put("speed", resources.getText(R.string.hu_current_speed).toString());
		m.put("currentPace", resources.getText(R.string.hu_current_pace).toString());
		m.put("avePace", resources.getText(R.string.hu_average_pace).toString());
		m.put("pace", resources.getText(R.string.hu_pace).toString());
		m.put("heartRateZone", resources.getText(R.string.hu_heart_rate_zone).toString());
		m.put("maxHeartRate", resources.getText(R.string.hu_max_heart_rate).toString());
		m.put("heartRatePercent", resources.getText(R.string.hu_heart_rate_percent).toString());
		m.put("altMeters", resources.getText(R.string.hu_altitude_meters).toString());
		m.put("altFeet", resources.getText(R.string.hu_altitude_feet).toString());
		m.put("altitude", resources.getText(R.string.hu_altitude).toString());
		m.put("altitudeGain", resources.getText(R.string.hu_altitude_gain).toString());
		m.put("miles", resources.getText(R.string.hu_miles).toString());
		m.put("kilometers", resources.getText(R.string.hu_kilometres).toString());
		m.put("nauticalMiles", resources.getText(R.string.hu_nautical_miles).toString());
		m.put("minutes", resources.getText(R.string.hu_minutes_and_seconds).toString());
		m.put("seconds", resources.getText(R.string.hu_seconds_only).toString());
		m.put("pacePerKilometer", resources.getText(R.string.hu_pace_per_kilometre).toString());
		m.put("pacePerNauticalMile", resources.getText(R.string.hu_pace_per_nautical_mile).toString());
		m.put("pacePerMile", resources.getText(R.string.hu_pace_per_mile).toString());
		m.put("trainingPlanComplete", resources.getText(R.string.hu_training_plan_complete).toString());
		m.put("distanceLeft", resources.getText(R.string.hu_distance_left).toString());
		m.put("timeLeft", resources.getText(R.string.hu_time_left).toString());
		m.put("goSlowerSpeed", resources.getText(R.string.hu_go_slower_speed).toString());
		m.put("goFasterSpeed", resources.getText(R.string.hu_go_faster_speed).toString());
		m.put("goSlowerPace", resources.getText(R.string.hu_go_slower_pace).toString());
		m.put("goFasterPace", resources.getText(R.string.hu_go_faster_pace).toString());
		m.put("increaseEffort", resources.getText(R.string.hu_increase_effort_heart_rate).toString());
		m.put("decreaseEffort", resources.getText(R.string.hu_decrease_effort_heart_rate).toString());
		m.put("restZone", resources.getText(R.string.hu_rest_zone).toString());
		m.put("lightZone", resources.getText(R.string.hu_light_zone).toString());
		m.put("fatBurnZone", resources.getText(R.string.hu_fat_burn_zone).toString());
		m.put("aerobicZone", resources.getText(R.string.hu_aerobic_zone).toString());
		m.put("anaerobicZone", resources.getText(R.string.hu_anaerobic_zone).toString());
		m.put("redLineZone", resources.getText(R.string.hu_red_line_zone).toString());
		m.put("raceCompleteYouWon", resources.getText(R.string.hu_race_complete_you_won).toString());
		m.put("raceCompleteYouLost", resources.getText(R.string.hu_race_complete_you_lost).toString());
		m.put("youAreInFront", resources.getText(R.string.hu_you_are_infront).toString());
		m.put("youAreInBehind", resources.getText(R.string.hu_you_are_behind).toString());
		// Hungarian is the last map; translations is private and filled only here, so its contents
		// do not change afterwards.
		putTranslations(hungarianCode, m);
	}

	/**
	 * A second call with the same code replaces the earlier map for it.
	 */
	private void putTranslations(String language, HashMap map)
	{
		this.translations.put(language, map);
	}

	/**
	 * Re-reads all profile settings and can be called again after preferences change. Profile
	 * comes first because every later read depends on it, and the language is re-applied to the
	 * engine only once speech is ready.
	 */
	public void reloadSettings()
	{
		this.profile = Prefs.getCurrentCategoryProfile(this.context);
		this.language = Prefs.getLanguage(this.context, this.profile);

		if (this.ttsReady)
		{
			checkTtsLanguage();
		}

		this.muteMusic = Prefs.getMuteMusic(this.context, this.profile);
		this.oneDecimal = Prefs.getVerbose(this.context, this.profile);
		this.units = Prefs.getUnitsIndex(this.context, this.profile);
		this.feedbackEnabled = Prefs.getFeedback(this.context, this.profile);
		try
		{
			// Each stored label is looked up in its index table, e.g. "1/2" gives 2, which is half
			// a unit in distanceIntervals.
			this.distanceIntervalIndex = ((Integer)distanceIntervalIndexes.get(Prefs.getFeedbackDistance(this.context, this.profile))).intValue();
			// "5 minutes" gives 3, and timeIntervalMinutes[3] is 5.
			this.timeIntervalIndex = ((Integer)timeIntervalIndexes.get(Prefs.getFeedbackTime(this.context, this.profile))).intValue();
			this.heartRateIntervalIndex = ((Integer)heartRateIntervalIndexes.get(Prefs.getBpmTimeFeedback(this.context, this.profile))).intValue();
			this.planIntervalIndex = ((Integer)planIntervalIndexes.get(Prefs.getTrainingTimeFeedback(this.context, this.profile))).intValue();
		}
		catch (Exception e)
		{
			// An unknown label makes get return null and intValue throw; the catch logs it, and
			// that index and the ones after it keep their earlier values, 0 on first load.
			Log.e("Store", "Settings changed", e);
		}
	}

	@Override
	public void onSpoken(String key)
	{
		// Keys from other phrases, such as plan, race or maximum announcements, do not match
		// pendingKey and are ignored, so only the end of the current periodic item advances the
		// pass.
		if ((key == null) || (this.pendingKey == null) || (!key.equals(this.pendingKey)))
			return;
		speakNext(false);
		// The logging depends on Prefs.featureDisabled() and does not change what is spoken.
		if (Prefs.featureDisabled())
			Log.i("Feedback", "onSpoken: " + key + " " + this.sayIndex);
	}

	/**
	 * Hands shutdown to the engine chosen in the constructor.
	 */
	public void shutdown() {
		this.engine.shutdown();
	}

	/**
	 * -1 means no periodic pass is running; otherwise the index in feedbackKeys of the item most
	 * recently tried.
	 */
	int sayIndex = -1;

	/**
	 * Engine key of the periodic item now being spoken; onSpoken compares against it.
	 */
	String pendingKey = null;
	/**
	 * Meters, set to a whole multiple of the distance interval in use.
	 */
	private double previousReportedDistance = 0.0D;
	/**
	 * Seconds, set to a whole multiple of the time interval in use.
	 */
	private long previousReportedDuration = 0L;
	private long lastHeartRateCheckTime = 0L;
	/**
	 * Last seen session maximum; a higher value on a later update triggers the announcement check,
	 * and the maximum heart rate below works the same way.
	 */
	private double maxSpeed = 0.0D;
	private int maxHeartRate = 0;
	/**
	 * Wall-clock milliseconds of the last phrase from any check; canSpeak refuses for 5 s after
	 * it.
	 */
	private long lastSpeechTime = 0L;
	/**
	 * Wall-clock milliseconds of the last periodic pass; canSpeak and announceProgress both wait
	 * 30 s after it.
	 */
	private long lastPeriodicTime = 0L;
	/**
	 * Shared by the plan and race checks; their 15 s, 20 s and longer tiers count from it.
	 */
	private long lastProgressTime = 0L;
	/**
	 * Language codes used as keys in translations and locales; englishCode is also the fallback in
	 * checkTtsLanguage.
	 */
	public static String englishCode = "en";
	public static String frenchCode = "fr";
	public static String germanCode = "de";
	public static String italianCode = "it";
	public static String spanishCode = "es";
	public static String portugueseCode = "pt";
	public static String japaneseCode = "ja";
	public static String swedishCode = "sv";
	public static String czechCode = "cs";

	public static String polishCode = "pl";

	public static String dutchCode = "nl";

	public static String norwegianCode = "nb";

	public static String hungarianCode = "hu";

	/**
	 * Initialisers run in textual order, so the code fields above are set when this array is
	 * built; it lists 13 codes, each with a phrase map and a locale.
	 */
	public static String[] languageCodes = { englishCode, frenchCode, germanCode, italianCode, spanishCode, portugueseCode, japaneseCode, swedishCode, czechCode, polishCode, dutchCode, norwegianCode, hungarianCode };

	/**
	 * Filled in the static block below; read by checkTtsLanguage and by every number formatter for
	 * the current language.
	 */
	public static HashMap locales = new HashMap();
	/**
	 * Indexes align with timeIntervalLabels, so entry 0 pairs with "None" and zero minutes.
	 */
	public static final int[] timeIntervalMinutes = { 0, 1, 2, 5, 10, 15 };

	/**
	 * Fractions of one chosen distance unit; onSessionUpdate multiplies by meters per unit.
	 */
	public static final float[] distanceIntervals = { 0.0F, 0.25F, 0.5F, 1.0F, 2.0F, 5.0F };

	/**
	 * Seconds of session time between heart-rate readouts.
	 */
	public static final int[] heartRateIntervalSeconds = { 0, 10, 20, 30, 60 };

	/**
	 * Minutes between plan remaining-distance or remaining-time reports.
	 */
	public static final int[] planIntervalMinutes = { 0, 1, 2, 5, 10 };

	/**
	 * Saved preferences are matched against these exact strings through the index tables, so
	 * editing the text stops stored values from resolving and reloadSettings catches the failed
	 * lookup.
	 */
	public static final String[] timeIntervalLabels = { "None", "1 minute", "2 minutes", "5 minutes", "10 minutes", "15 minutes" };

	public static final String[] distanceLabels = { "None", "1/4", "1/2", "1", "2", "5" };

	public static final String[] heartRateIntervalLabels = { "None", "10 seconds", "20 seconds", "30 seconds", "60 seconds" };

	public static final String[] planIntervalLabels = { "None", "1 minute", "2 minutes", "5 minutes", "10 minutes" };

	/**
	 * The short labels share indexes with the long labels and the value arrays.
	 */
	public static final String[] timeIntervalShortLabels = { "None", "1min", "2min", "5min", "10min", "15min" };

	public static final String[] distanceShortLabels = { "None", "1/4", "1/2", "1", "2", "5" };

	public static final String[] heartRateShortLabels = { "None", "10s", "20s", "30s", "60s" };

	public static final String[] planShortLabels = { "None", "1min", "2min", "5min", "10min" };

	/**
	 * Created here; the other three tables are created in the static block, which runs at class
	 * initialisation before any instance exists.
	 */
	public static Hashtable timeIntervalIndexes = new Hashtable();

	public static Hashtable distanceIntervalIndexes;

	public static Hashtable heartRateIntervalIndexes;

	public static Hashtable planIntervalIndexes;

	/**
	 * Builds label-to-index reverse tables; "None" maps to 0 in each, which disables that kind of
	 * interval.
	 */
	static
	{
		for (int i = 0; i < timeIntervalLabels.length; i++)
		{
			timeIntervalIndexes.put(timeIntervalLabels[i], Integer.valueOf(i));
		}

		distanceIntervalIndexes = new Hashtable();
		for (int i = 0; i < distanceLabels.length; i++)
		{
			distanceIntervalIndexes.put(distanceLabels[i], Integer.valueOf(i));
		}

		heartRateIntervalIndexes = new Hashtable();
		for (int i = 0; i < heartRateIntervalLabels.length; i++)
		{
			heartRateIntervalIndexes.put(heartRateIntervalLabels[i], Integer.valueOf(i));
		}

		planIntervalIndexes = new Hashtable();
		for (int i = 0; i < planIntervalLabels.length; i++)
		{
			planIntervalIndexes.put(planIntervalLabels[i], Integer.valueOf(i));
		}

		// Four languages use Locale constants; the rest are built from the bare language code.
		locales.put(frenchCode, Locale.FRENCH);
		locales.put(englishCode, Locale.ENGLISH);
		locales.put(germanCode, Locale.GERMAN);
		locales.put(italianCode, Locale.ITALIAN);
		locales.put(spanishCode, new Locale(spanishCode));
		locales.put(portugueseCode, new Locale(portugueseCode));
		locales.put(japaneseCode, new Locale(japaneseCode));
		locales.put(swedishCode, new Locale(swedishCode));
		locales.put(czechCode, new Locale(czechCode));
		locales.put(polishCode, new Locale(polishCode));
		locales.put(dutchCode, new Locale(dutchCode));
		locales.put(norwegianCode, new Locale(norwegianCode));
		locales.put(hungarianCode, new Locale(hungarianCode));
		}
	}
