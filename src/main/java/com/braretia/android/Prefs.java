/*
 * Reads and writes the app's settings through Android SharedPreferences, and holds static lookup
 * tables for voice-feedback languages, GPS signal quality, smoothing levels and countdowns.
 * App-wide values live in the private file "prefs", while category-specific values go to a
 * per-profile file chosen by profilePrefs. The current category name, stored app-wide, resolves
 * through getCategoryProfile to a profile id, and that id picks the file that profile getters and
 * setters use. Static blocks run once when the class loads: first the HTTP setup, then the lookup
 * maps built from the parallel arrays. Every setter makes a fresh Editor, puts one value and
 * commits synchronously.
 */
package com.braretia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import co.fitcloud.R;

import com.braretia.android.manager.FeedbackSpeaker;
import com.braretia.android.ui.activity.settings.Profile1Settings;
import com.braretia.android.ui.activity.settings.Profile2Settings;
import com.braretia.android.ui.activity.settings.Profile3Settings;
import com.braretia.net.http.HttpSetup;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public class Prefs {

	/**
	 * Records whether HTTP setup succeeded while the class loaded; it is private and no method
	 * here reads it afterwards.
	 */
	private static boolean httpReady;

	static {
		// The flag starts true, so the block always attempts the setup; any Throwable is caught
		// and turns the flag false, so a failure in this step does not stop Prefs from loading.
		httpReady = true;
		if (httpReady) {
			try {
				HttpSetup.init();
				// Turns off HTTP connection reuse for the whole JVM through the standard system
				// property; this runs only when HttpSetup.init() returned without throwing.
				System.setProperty("http.keepAlive", "false");
			} catch (Throwable th) {
				httpReady = false;
			}
		}
	}

	public final static String litePackages[] = { "com.braretia.android.ui.activity.lite" };
	public final static String appNames[] = { "SportsTracker" };

	/*Category keys for default profiles*/
	public final static String categoryKeys[] = { "0", "1", "2", "3" };
	
	/**
	 * Indexed in step with categoryKeys: keys "0" and "1" both pair with Profile1Settings, "2"
	 * with Profile2Settings and "3" with Profile3Settings.
	 */
	public static Class[] profileSettingsClasses = { Profile1Settings.class, 
		Profile1Settings.class, Profile2Settings.class, Profile3Settings.class };
		
	/**
	 * Position i is the row index shared by localeFlags, localeVoices and localeCountries, so
	 * adding a language means adding an entry at the same position in all four arrays; each
	 * currently holds thirteen entries.
	 */
	public static final String localeKeys[] = {
		FeedbackSpeaker.englishCode,
		FeedbackSpeaker.frenchCode,
		FeedbackSpeaker.germanCode,
		FeedbackSpeaker.italianCode,
		FeedbackSpeaker.spanishCode,
		FeedbackSpeaker.portugueseCode,
		FeedbackSpeaker.japaneseCode,
		FeedbackSpeaker.swedishCode,
		FeedbackSpeaker.czechCode,
		FeedbackSpeaker.polishCode,
		FeedbackSpeaker.dutchCode,
		FeedbackSpeaker.norwegianCode,
		FeedbackSpeaker.hungarianCode
	};
	
	//Same order as localeKeys
	public static final boolean localeFlags[] = {
		true,
		true,
		true,
		true,
		true,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false
	};

	/**
	 * Voice names per language row. Rows differ in length, from one to four voices, and each row
	 * lines up element by element with the same row of localeCountries.
	 */
	public static final String localeVoices[][] = {
		{ "eng_usa_fem", "eng_usa_male", "eng_gbr_fem", "eng_gbr_male" },
		{ "fr_fr_fem", "fr_fr_male", "fra_can_fem", "fra_can_male" },
		{ "deu_deu_fem", "deu_deu_male" },
		{ "ita_ita_fem", "ita_ita_male" },
		{ "es_es_fem", "spa_esp_male", "spa_mex_fem", "spa_mex_male" },
		{ "por_prt_fem", "por_prt_male", "por_bra_fem" },
		{ "jpn_jpn_fem" },
		{ "swe_swe_fem" },
		{ "ces_cze_fem" },
		{ "pol_pol_fem" },
		{ "nl_nl_fem", "nld_nld_male" },
		{ "nor_nor_fem" },
		{ "hun_hun_fem" }
	};
	
	/**
	 * Country code for each voice, matched to localeVoices by row and column; for example, row 4,
	 * column 2 pairs "spa_mex_fem" with "MX".
	 */
	public static final String localeCountries[][] = {
		{ "US", "US", "GB", "GB" },	//eng_usa_fem,eng_usa_male,eng_gbr_fem,eng_gbr_male
		{ "FR", "FR", "CA", "CA" },	//fr_fr_fem, fr_fr_male, fra_can_fem, fra_can_male
		{ "DE", "DE" },	 	//deu_deu_fem, deu_deu_male
		{ "IT", "IT" }, 	//ita_ita_fem, ita_ita_male
		{ "ES", "ES", "MX", "MX" }, //es_es_fem, spa_esp_male, spa_mex_fem, spa_mex_male
		{ "PT", "PT", "BR" },	//por_prt_fem, por_prt_male, por_bra_fem
		{ "JP" },		//jpn_jpn_fem
		{ "SE" },		//swe_swe_fem
		{ "CZ" },		//ces_cze_fem
		{ "PL" },		//pol_pol_fem
		{ "NL", "NL" },		//nl_nl_fem, nld_nld_male
		{ "NO" },		//nor_nor_fem
		{ "HU" }		//hun_hun_fem
	};
	
	/**
	 * Built once at class load and keyed by language code. The loop length comes from localeVoices
	 * but it also indexes localeKeys, so a shorter localeKeys would throw
	 * ArrayIndexOutOfBoundsException while the class loads. Values are the String[] rows
	 * themselves, and callers of this raw map must cast them.
	 */
	public static final HashMap voicesByLocale = new HashMap(); static {
		for(int i = 0; i < localeVoices.length; i ++){
			voicesByLocale.put(localeKeys[i], localeVoices[i]);
		}
	}
	
	/**
	 * Values are autoboxed Boolean objects; looking up a code that is not in localeKeys returns
	 * null rather than false.
	 */
	public static final HashMap flagsByLocale = new HashMap(); static {
		for(int i = 0; i < localeVoices.length; i ++){
			flagsByLocale.put(localeKeys[i], localeFlags[i]);
		}
	}
	
	/**
	 * Stores references to the rows of localeCountries, so a caller that changes a returned array
	 * changes the table itself.
	 */
	public static final HashMap countriesByLocale = new HashMap(); static {
		for(int i = 0; i < localeVoices.length; i ++){
			countriesByLocale.put(localeKeys[i], localeCountries[i]);
		}
	}
	
	/**
	 * These two return fixed answers and read no preferences.
	 */
	public static boolean featureDisabled(){
		return false;
	}
	
	public static boolean featureEnabled(){
		return true;
	}
	
	public static String getCategoryProfile(Context context, final String category){
		// Category names map to profile ids under the key "categoryProfile" plus the category in
		// the app-wide file; for example, "Running" reads "categoryProfileRunning". An unset
		// mapping gives "0", which profilePrefs treats as the app-wide file itself.
		return defaultPrefs(context).getString("categoryProfile" + category, "0");
	}
	
	public static String getCurrentCategoryProfile(Context context){
		// Chains getCategory into getCategoryProfile. When no category is stored, getCategory
		// gives "", so the key read is plain "categoryProfile", which still defaults to "0".
		return getCategoryProfile(context, getCategory(context));
	}
	
	/**
	 * Returns 1 or 2, the same numbering as Calendar.SUNDAY and Calendar.MONDAY. When no day is
	 * stored, this call stores a guess from the calendar and returns it.
	 */
	public static int getFirstDayOfWeekIndex(Context context){
		int firstDay = Calendar.SUNDAY;
		// The empty default marks a value that was never set; any string other than the two known
		// words falls to the else branch and is overwritten.
		String day = defaultPrefs(context).getString("weekStartDay", "");
		if("sunday".equals(day)) {
			firstDay = Calendar.SUNDAY;
		}else if("monday".equals(day)) {
			firstDay = Calendar.MONDAY;
		}else{
			// Guesses from the default locale's calendar. Only a Monday start gives "monday", and
			// every other first day, Saturday included, gives "sunday".
			day = new GregorianCalendar().getFirstDayOfWeek() == Calendar.MONDAY ? "monday" : "sunday" ;
			// Storing the guess means later calls take one of the first two branches, and
			// getWeekStartDay then returns the same answer.
			setWeekStartDay(day, context);
			firstDay = "monday".equals(day) ? Calendar.MONDAY : Calendar.SUNDAY;
		}
		return firstDay;
	}
	
	public static String getWeekStartDay(Context context) {
		// Unlike getFirstDayOfWeekIndex, this read stores nothing and falls back to "sunday" even
		// in a Monday-start locale, so the two agree only after a value has been stored.
		return defaultPrefs(context).getString("weekStartDay", "sunday");
	}
	public static void setWeekStartDay(final String weekStartDay, Context context) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("weekStartDay", weekStartDay);
		// commit() writes synchronously and returns a success flag, which this setter and every
		// other setter in the class ignore.
		prefs.commit();
	} 
	public static boolean getUseInsecureBluetooth(Context context) {
		// The default is true only when Build.MODEL equals this one exact model string; a stored
		// value always overrides it.
		boolean defaultValue = "GT-I9300".equals(android.os.Build.MODEL);
		return defaultPrefs(context).getBoolean("useInsecureBluetooth", defaultValue);
	}
	public static void setUseInsecureBluetooth(final boolean useInsecureBluetooth, Context context) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("useInsecureBluetooth", useInsecureBluetooth);
		prefs.commit();
	}
	public static boolean getAutoStartHrm(Context context) {
		return defaultPrefs(context).getBoolean("autoStartHRM", false);
	}
	public static boolean getUseAntPlusHeartRate(Context context) {
		return defaultPrefs(context).getBoolean("useAntPlusHeartRate", false);
	}
	public static boolean getUseAntPlusFootpod(Context context) {
		return defaultPrefs(context).getBoolean("useAntPlusFootpod", false);
	}
	public static boolean getUseAntPlusBike(Context context) {
		return defaultPrefs(context).getBoolean("useAntPlusBike", false);
	}
	public static boolean getUseAntPlusBikeCadence(Context context) {
		return defaultPrefs(context).getBoolean("useAntPlusBikeCadence", false);
	}
	public static int getAntPlusDeviceNumber(final Context context, final int device) {
		// The device number is appended to the key, so device 3 uses "antPlusDeviceNumber3"; the
		// method returns 0 when nothing is stored for that device.
		return defaultPrefs(context).getInt("antPlusDeviceNumber" + device, 0);
	}
	public static void setAntPlusDeviceNumber(final Context context, int value, final int device) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putInt("antPlusDeviceNumber" + device, value);
		prefs.commit();
	}
	public static String getAntPlusDeviceName(final Context context, final int device) {
		// Uses the same per-device key scheme, returning "" when no name has been saved for the
		// device.
		return defaultPrefs(context).getString("antPlusDeviceName" + device, "");
	}
	public static void setAntPlusDeviceName(final Context context, String value, final int device) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("antPlusDeviceName" + device, value);
		prefs.commit();
	}
	public static boolean getAntPlusCombinedSensor(final Context context, final int device) {
		// Uses the same per-device key scheme, defaulting to false.
		return defaultPrefs(context).getBoolean("antPlusCombinedSensor" + device, false);
	}
	public static void setAntPlusCombinedSensor(final Context context, boolean combinedSensor, final int device) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("antPlusCombinedSensor" + device, combinedSensor);
		prefs.commit();
	}
	/*
	 * Category specific stored for each category profile
	 */
	public final static SharedPreferences profilePrefs(Context context, final String categoryProfile){
		// Profile "0" maps to the app-wide "prefs" file, so for that profile the profile-scoped
		// and app-wide keys share one file; any other id gets its own file, for example "2" opens
		// "prefs2". A null id takes the else branch and, through string concatenation, opens
		// "prefsnull".
		return context.getSharedPreferences("prefs" + (("0".equals(categoryProfile)) ? "" : categoryProfile), Context.MODE_PRIVATE);
	}
	private final static SharedPreferences.Editor profileEditor(Context context, final String categoryProfile){
		// Each call creates a new Editor, so a setter must call put and commit on the same
		// returned editor for the value to be saved.
		return profilePrefs(context, categoryProfile).edit();
	}
	/*
	 * Application level, stored in default prefs
	 */
	public final static SharedPreferences defaultPrefs(Context context){
		// All app-wide keys live in this single private file, the same file that profile "0" uses.
		return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}
	private final static SharedPreferences.Editor defaultEditor(Context context){
		return defaultPrefs(context).edit();
	}
	
	public static void markDialogShown(Context context) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		// A one-way flag: nothing in this class clears it or reads it back.
		prefs.putBoolean("syncDialogShown", true);
		prefs.commit();
	}
	
	public static boolean getDefaultsSet(Context context) {
		// Returns false until setDefaultsSet stores true under this exact key name.
		return defaultPrefs(context).getBoolean("setDefaults6", false);
	}
	public static void setDefaultsSet(Context context, final boolean defaultsSet) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("setDefaults6", defaultsSet);
		prefs.commit();
	}
	
	public static String getCategories(Context context) {
		// The categories are stored as one string, and this class does not parse or split it.
		return defaultPrefs(context).getString("cats", "");
	}
	public static void setCategories(Context context, final String categories) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("cats", categories);
		prefs.commit();
	}
	
	public static String getCategory(Context context) {
		return defaultPrefs(context).getString("category", "");
	}
	public static void setCategory(Context context, final String category) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("category", category);
		prefs.commit();
	}
	public static void setRunningCategory(Context context) {
		// Writes the literal name "Running" to the same "category" key that setCategory uses.
		setCategory(context, "Running");
	}
	
	public static String getTags(Context context) {
		// Tags, notes, event and location are plain app-wide strings, each returning "" when
		// unset.
		return defaultPrefs(context).getString("tags", "");
	}
	public static void setTags(Context context, final String tags) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("tags", tags);
		prefs.commit();
	}
	
	public static String getNotes(Context context) {
		return defaultPrefs(context).getString("notes", "");
	}
	public static void setNotes(Context context, final String notes) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("notes", notes);
		prefs.commit();
	}
	
	public static String getEvent(Context context) {
		return defaultPrefs(context).getString("event", "");
	}
	public static void setEvent(Context context, final String event) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("event", event);
		prefs.commit();
	}
	
	public static String getLocation(Context context) {
		return defaultPrefs(context).getString("location", ""); 
	}
	public static void setLocation(Context context, final String location) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("location", location);
		prefs.commit();
	}
	
	public static boolean getAutoStart(Context context) {
		// Defaults to true, unlike most boolean flags in this class.
		return defaultPrefs(context).getBoolean("autoStart", true);
	}
	public static void setAutoStart(Context context, boolean autoStart) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("autoStart", autoStart);
		prefs.commit();
	}
	
	public static String defaultUnits(){
		Locale locale = Locale.getDefault();
		// Chooses "imperial" only when the default locale equals the US or UK locale exactly,
		// comparing language and country. A Spanish-language US locale, or any locale with a
		// variant, gets "metric".
		return ((locale.equals(Locale.US) || locale.equals(Locale.UK) || locale.equals(Locale.UK)) ? "imperial" : "metric");
	}
	
	public static String getUnits(Context context, final String categoryProfile){
		// The default is recomputed from the current locale on each read and never stored, so a
		// profile with no saved units follows changes to the locale.
		return profilePrefs(context, categoryProfile).getString("unitsNew", defaultUnits());
	}

	public static void setUnits(Context context, String value, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putString("unitsNew", value);
		prefs.commit();
	}
	
	public static int unitsIndex(String units){
		// Maps "metric" to 0, "imperial" to 1 and "nautical" to 2; null or any other string falls
		// back to 0, the same as metric.
		return "metric".equals(units) ? 0 : ("imperial".equals(units) ? 1 : ("nautical".equals(units) ? 2 : 0));
	}
	
	public static int getUnitsIndex(Context context, String catProfile){
		return unitsIndex(getUnits(context, catProfile));
	}
	
	public static int getCurrentUnitsIndex(Context context){
		// Resolves category, then profile, then units, then index. For example, category "Running"
		// mapped to profile "2", with "nautical" stored in "prefs2", gives 2.
		return getUnitsIndex(context, getCurrentCategoryProfile(context) );
	}
	
	/*
	 * Bluetooth low energy
	 */
	public static String getBleDeviceAddress(Context context) {
		// The address and the name below are stored separately, app-wide, each returning "" when
		// no device has been saved.
		return defaultPrefs(context).getString("bleDeviceAddress", "");
	}
	public static void setBleDeviceAddress(Context context, String value) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("bleDeviceAddress", value);
		prefs.commit();
	}

	public static String getBleDeviceName(Context context) {
		return defaultPrefs(context).getString("bleDeviceName", "");
	}
	public static void setBleDeviceName(Context context, String value) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("bleDeviceName", value);
		prefs.commit();
	}

	
	public static int getWheelCircumference(Context context) {
		// Any stored value replaces the built-in default; note that setWheelCircumference takes
		// the value before the context, unlike most setters here.
		return defaultPrefs(context).getInt("wheelCircum", 2095);
	}
	public static void setWheelCircumference(int value, Context context) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putInt("wheelCircum", value);
		prefs.commit();
	}
	
	public static int getMinMovingSpeed(Context context) {
		// This class offers no setter for minMovingSpeed or altitudeOffset, only getters;
		// speedOffset has both.
		return defaultPrefs(context).getInt("minMovingSpeed", 2);
	}
	public static int getAltitudeOffset(Context context) {
		return defaultPrefs(context).getInt("altitudeOffset", 0);
	}
	public static int getSpeedOffset(Context context) {
		return defaultPrefs(context).getInt("speedOffset", 0);
	}
	public static void setSpeedOffset(Context context, int value) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putInt("speedOffset", value);
		prefs.commit();
	}
	
	public static String getFeedbackTime(Context context, final String categoryProfile) {
		// The default is the label at index 1 of FeedbackSpeaker.timeIntervalLabels, so the value
		// is a label string rather than a number of seconds.
		return profilePrefs(context, categoryProfile).getString("feedBackTimeN", FeedbackSpeaker.timeIntervalLabels[1]);
	}
	public static void setFeedbackTime(Context context, String value, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putString("feedBackTimeN", value);
		prefs.commit();
	}
	
	public static String getFeedbackDistance(Context context, final String categoryProfile) {
		// The default is the label at index 3 of FeedbackSpeaker.distanceLabels.
		return profilePrefs(context, categoryProfile).getString("feedBackDistanceN", FeedbackSpeaker.distanceLabels[3]);
	}
	public static void setFeedbackDistance(Context context, String value, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putString("feedBackDistanceN", value);
		prefs.commit();
	}
	
	public static String getBpmTimeFeedback(Context context, final String categoryProfile) {
		// The default is the first label in FeedbackSpeaker.heartRateIntervalLabels.
		return profilePrefs(context, categoryProfile).getString("bpmTimeFeedback", FeedbackSpeaker.heartRateIntervalLabels[0]);
	}
	public static void setBpmTimeFeedback(Context context, String value, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putString("bpmTimeFeedback", value);
		prefs.commit();
	}
	
	public static String getTrainingTimeFeedback(Context context, final String categoryProfile) {
		// This key has a getter only, defaulting to index 1 of FeedbackSpeaker.planIntervalLabels.
		return profilePrefs(context, categoryProfile).getString("trainingTimeFeedback", FeedbackSpeaker.planIntervalLabels[1]);
	}
	
	public static boolean getTimeFeedback(Context context, final String categoryProfile) {
		// All the feedback switches that follow are per profile. Time, distance, speed, average
		// speed and average pace default to on, and the rest default to off.
		return profilePrefs(context, categoryProfile).getBoolean("timeFeedback", true);
	}
	public static void setTimeFeedback(Context context, boolean timeFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("timeFeedback", timeFeedback);
		prefs.commit();
	}
	
	public static boolean getDistanceFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("distanceFeedback", true);
	}
	public static void setDistanceFeedback(Context context, boolean distanceFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("distanceFeedback", distanceFeedback);
		prefs.commit();
	}
	
	public static boolean getHeartRateFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("heartRateFeedback", false);
	}
	public static void setHeartRateFeedback(Context context, boolean heartRateFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("heartRateFeedback", heartRateFeedback);
		prefs.commit();
	}
	public static boolean getSpeedFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("speedFeedback", true);
	}
	public static void setSpeedFeedback(Context context, boolean speedFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("speedFeedback", speedFeedback);
		prefs.commit();
	}
	public static boolean getAveSpeedFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("aveSpeedFeedback", true);
	}
	public static void setAveSpeedFeedback(Context context, boolean aveSpeedFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("aveSpeedFeedback", aveSpeedFeedback);
		prefs.commit();
	}
	public static boolean getAveragePaceFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("averagePaceFeedback", true);
	}
	public static void setAveragePaceFeedback(Context context, boolean averagePaceFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("averagePaceFeedback", averagePaceFeedback);
		prefs.commit();
	}
	public static boolean getCadenceFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("cadenceFeedback", false);
	}
	public static void setCadenceFeedback(Context context, boolean cadenceFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("cadenceFeedback", cadenceFeedback);
		prefs.commit();
	}
	public static boolean getMaxSpeedFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("maxSpeedFeedback", false);
	}
	public static void setMaxSpeedFeedback(Context context, boolean maxSpeedFeedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("maxSpeedFeedback", maxSpeedFeedback);
		prefs.commit();
	}
	public static boolean getMaxHeartRateFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("maxHeartRateFeedback", false);
	}
	public static boolean getPeriodicHeartRateFeedback(Context context, final String categoryProfile){
		// The "PERIODIC_" prefix is part of the stored key. This class only reads this key, the
		// percent variant and the zone-change key, and has no setters for them.
		return profilePrefs(context, categoryProfile).getBoolean("PERIODIC_heartRateFeedback", false);
	}
	public static boolean getPeriodicHeartRatePercentFeedback(Context context, final String categoryProfile){
		return profilePrefs(context, categoryProfile).getBoolean("PERIODIC_heartRatePercentFeedback", false);
	}
	public static boolean getHeartRateZoneChangedFeedback(Context context, final String categoryProfile){
		return profilePrefs(context, categoryProfile).getBoolean("heartRateZoneChangedFeedback", false);
	}	
	
	public static boolean getAutoResponse(Context context) {
		return defaultPrefs(context).getBoolean("autoResponse", true);
	}
	public static void setAutoResponse(Context context, final boolean autoResponse) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("autoResponse", autoResponse);
		prefs.commit();
	}
	public static String getResponsiveness(Context context) {
		// The default is responsivenessNames[3], "Responsive". The array is declared further down
		// but is filled during class loading, before any method call can reach this line.
		String defaultResponsiveness = responsivenessNames[3];
		return defaultPrefs(context).getString("responsivenessN", defaultResponsiveness);
	}
	
	public static void setResponsivenessName(Context context, final String value){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("responsivenessN", value);
		prefs.commit();
	}
	
	public static int getResponsivenessIndex(Context context){
		String responsiveness = getResponsiveness(context);
		// Maps the stored name to its position in responsivenessNames, so the default "Responsive"
		// gives 3. A stored string outside that table makes get return null, and unboxing it
		// throws NullPointerException.
		return ((Integer)responsivenessIndex.get(responsiveness)).intValue();
	}
	
	public static boolean getWarningSounds(Context context) {
		return defaultPrefs(context).getBoolean("warningSounds", true);
	}
	public static void setWarningSounds(Context context, final boolean warningSounds) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("warningSounds", warningSounds);
		prefs.commit();
	}
	public static String getThreshold(Context context) {
		// The default is signalNames[4], "Good".
		return defaultPrefs(context).getString("threshold", signalNames[4]);
	}
	public static void setThreshold(Context context, final String threshold) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("threshold", threshold);
		prefs.commit();
	}
	public static int getSignalThreshold(Context context){
		String threshold = getThreshold(context);
		// Goes from name to index to threshold: the default "Good" gives index 4, which returns
		// signalThresholds[4] = 30. An unknown name throws NullPointerException, as in
		// getResponsivenessIndex.
		int i = ((Integer)signalIndex.get(threshold)).intValue();
		return signalThresholds[i];
	}
	
	public static void setSaveTo(final String saveTo, Context context) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("saveTo", saveTo);
		prefs.commit();
	}

	public static void setFolderId(final String folderId, final String saveTo, Context context) {
		SharedPreferences.Editor prefs = defaultEditor(context);
		// Folder ids are kept per destination: with saveTo "drive" the key is "driveFolderId".
		// getFolderId returns null, not "", when none is stored.
		prefs.putString(saveTo + "FolderId", folderId);
		prefs.commit();
	}
	
	public static String getFolderId(final String saveTo, Context context) {
		return defaultPrefs(context).getString(saveTo + "FolderId", null);
	}

	public static String getSaveTo(Context context) {
		// The default "local" is not matched in saveToFlag, so it maps to 1.
		return defaultPrefs(context).getString("saveTo", "local");
	}
	
	//"drive" -> 2, "dropbox" -> 4, anything else -> 1
	public static int saveToFlag(final String saveTo) {
		int flag = 1;
		if("drive".equals(saveTo)) {
			flag = 2;
		}else if("dropbox".equals(saveTo)) {
			flag = 4;
		}
		return flag;
	}
	
	public static void setFeedback(Context context, boolean feedback, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		// This master switch defaults to off per profile, while several of the individual switches
		// above default to on.
		prefs.putBoolean("feedback", feedback);
		prefs.commit();
	}
	public static boolean getFeedback(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("feedback", false);
	}
	
	public static void setVerbose(Context context, boolean verbose, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("verbose", verbose);
		prefs.commit();
	}
	public static boolean getVerbose(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("verbose", true);
	}
	
	public static void setProfileLanguage(Context context, String language, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putString("language", language);
		prefs.commit();
	}
	public static String getLanguage(Context context, final String categoryProfile) {
		// The default, FeedbackSpeaker.englishCode, is also the first entry of localeKeys, so it
		// always has a row in the voice tables.
		return profilePrefs(context, categoryProfile).getString("language", FeedbackSpeaker.englishCode);
	}
	
	public static void setVoiceVolume(Context context, int voiceVolume, final String categoryProfile) {
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putInt("voiceVolume", voiceVolume);
		prefs.commit();
	}
	public static int getVoiceVolume(Context context, final String categoryProfile) {
		// Returns 5 when no volume has been stored for the profile; setVoiceVolume stores the int
		// exactly as given.
		return profilePrefs(context, categoryProfile).getInt("voiceVolume", 5);
	}
	
	public static void setMuteMusic(boolean muteMusic, Context context, final String categoryProfile) {
		// Takes the flag before the context, unlike most setters in this class.
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("muteMusic", muteMusic);
		prefs.commit();
	}
	public static boolean getMuteMusic(Context context, final String categoryProfile) {
		return profilePrefs(context, categoryProfile).getBoolean("muteMusic", true);
	}
	
	public static int getActiveStart(Context context){
		// activeStart and activeHistory are app-wide, while activeDash below is kept per profile.
		return defaultPrefs(context).getInt("activeStart", 0);
	}
	public static void setActiveStart(Context context, int value){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putInt("activeStart", value);
		prefs.commit();
	}	
	
	public static int getActiveHistory(Context context){
		return defaultPrefs(context).getInt("activeHistory", 0);
	}
	public static void setActiveHistory(Context context, int value){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putInt("activeHistory", value);
		prefs.commit();
	}	
	
	public static int getActiveDash(Context context, final String categoryProfile){
		return profilePrefs(context, categoryProfile).getInt("activeDash", 0);
	}
	public static void setActiveDash(Context context, int value, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putInt("activeDash", value);
		prefs.commit();
	}
	
	public static int getDashItem(Context context, int dashNo, int itemNo, int defaultValue, final String categoryProfile){
		// The key joins dash and item numbers with a space, so dash 1, item 2 uses "dashItem1 2".
		// The space keeps dash 1, item 12 ("dashItem1 12") apart from dash 11, item 2 ("dashItem11
		// 2"). The caller supplies the default, so each slot can start with a different item.
		return profilePrefs(context, categoryProfile).getInt("dashItem" + dashNo + " " + itemNo, defaultValue);
	}
	public static void setDashItem(Context context, int dashNo, int itemNo, int value, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putInt("dashItem" + dashNo + " " + itemNo, value);
		prefs.commit();
	}

	
	public static int getNumberOfDash(Context context, final String categoryProfile){
		// Each profile starts with one dashboard until a count is stored.
		return profilePrefs(context, categoryProfile).getInt("numberOfDash", 1);
	}
	public static void setNumberOfDash(Context context, int value, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putInt("numberOfDash", value);
		prefs.commit();
	}
	
	public static int getChartItem(Context context, int chartNo,int defaultValue, final String categoryProfile){
		// One key per chart slot, for example "chartItem0", with the default supplied by the
		// caller.
		return profilePrefs(context, categoryProfile).getInt("chartItem" + chartNo, defaultValue);
	}
	public static void setChartItem(Context context, int chartNo,int value, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putInt("chartItem" + chartNo, value);
		prefs.commit();
	}
	
	public static int getNumberOfChart(Context context, final String categoryProfile){
		return profilePrefs(context, categoryProfile).getInt("numberOfChart", 1);
	}
	public static void setNumberOfChart(Context context, int value, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putInt("numberOfChart", value);
		prefs.commit();
	}
	
	public static long getTraining(Context context){
		// Training and race values are stored as longs that default to 0; this class does not
		// interpret them.
		return defaultPrefs(context).getLong("training", 0);
	}
	public static void setTraining(Context context, long value){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putLong("training", value);
		prefs.commit();
	}
	
	public static long getRace(Context context){
		return defaultPrefs(context).getLong("race", 0);
	}
	
	public static void setRace(Context context, long value){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putLong("race", value);
		prefs.commit();
	}
	
	public static boolean isHxmDataDisabled(Context context, final String categoryProfile){
		// An inverted flag: true means the data is disabled, and the default false leaves it
		// enabled.
		return profilePrefs(context, categoryProfile).getBoolean("disableHxmData", false);
	}
	
	public static boolean getFacebook(Context context){
		return defaultPrefs(context).getBoolean("facebook", false);
	}
	
	public static void setFacebook(boolean isFacebook, Context context){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("facebook", isFacebook);
		prefs.commit();
	}
	
	public static boolean getTwitter(Context context){
		return defaultPrefs(context).getBoolean("twitter", false);
	}
	
	public static void setTwitter(boolean isTwitter, Context context){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("twitter", isTwitter);
		prefs.commit();
	}
	
	public static int getRestHeartRate(Context context){
		// Resting and maximum heart rate are read-only here and return 0 when unset.
		return defaultPrefs(context).getInt("restHeartRate", 0);
	}
	
	public static int getMaxHeartRate(Context context){
		return defaultPrefs(context).getInt("maxHeartRate", 0);
	}
	
	public static boolean getKeepAwake(Context context, final String categoryProfile){
		return profilePrefs(context, categoryProfile).getBoolean("keepAwake", false);
	}
	public static void setKeepAwake(Context context, boolean keepAwake, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("keepAwake", keepAwake);
		prefs.commit();
	}
	
	public static int getMapType(Context context){
		return defaultPrefs(context).getInt("mapType", 0);
	}
	public static void setMapType(Context context, int mapType){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putInt("mapType", mapType);
		prefs.commit();
	}	
	
	public static String getOrientation(Context context){
		// Returns "auto" when no orientation is stored.
		return defaultPrefs(context).getString("orientation", "auto");
	}
	public static void setOrientation(Context context, String orientation){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putString("orientation", orientation);
		prefs.commit();
	}	
	
	public static boolean getPrependAppNameFeedback(Context context, final String categoryProfile){
		return profilePrefs(context, categoryProfile).getBoolean("prependAppNameFeedback", false);
	}
	public static void setPrependAppNameFeedback(Context context, boolean prepend, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("prependAppNameFeedback", prepend);
		prefs.commit();
	}
	
	public static boolean getUseHeartRateAlarm(Context context){
		return defaultPrefs(context).getBoolean("useHeartRateAlarm", false);
	}
	
	public static int getHeartRateAlarm(Context context){
		// Returns 200 when no alarm value is stored; whether the alarm is used is a separate flag.
		return defaultPrefs(context).getInt("heartRateAlarm", 200);
	}
	
	public static int getUserAge(Context context){
		int age = 25;
		try{
			// The catch covers a value stored under this key with another type, for which getInt
			// throws ClassCastException; the method then returns 25.
			age = defaultPrefs(context).getInt("userAge2", 25);
		}catch(Exception e){}
		return age;
	}
	
	public static int getUserWeight(Context context){
		int weight = 70;
		try{
			weight = defaultPrefs(context).getInt("userWeight2", 70);
		}catch(Exception e){}
		return weight;
	}
	
	public static String getUserSex(Context context){
		String sex = "M";
		try{
			// Same guard as the age and weight getters: a non-string value under this key leaves
			// the result at "M".
			sex = defaultPrefs(context).getString("userSex", "M");
		}catch(Exception e){}
		return sex;
	}
	
	public static boolean getUseKarvonen(Context context){
		return defaultPrefs(context).getBoolean("useKarvonen", false);
	}
	
	public static boolean getSetProfileDefaults(Context context, final String categoryProfile){
		// The matching setter is named setProfileDefaults, not setSetProfileDefaults.
		return profilePrefs(context, categoryProfile).getBoolean("setProfileDefaults", false);
	}
	public static void setProfileDefaults(Context context, boolean value, final String categoryProfile){
		SharedPreferences.Editor prefs = profileEditor(context, categoryProfile);
		prefs.putBoolean("setProfileDefaults", value);
		prefs.commit();
	}
	public static void setPlotDistance(boolean plotDistance, Context context){
		SharedPreferences.Editor prefs = defaultEditor(context);
		prefs.putBoolean("plotDistance", plotDistance);
		prefs.commit();
	}
	public static boolean getPlotDistance(Context context){
		return defaultPrefs(context).getBoolean("plotDistance", false);
	}
	
	public static boolean getProfileFlag(Context context, final String prefName, final String categoryProfile){
		// A generic per-profile boolean read under any key name, defaulting to false; the feedback
		// flags above can be read through it as well.
		return profilePrefs(context, categoryProfile).getBoolean(prefName, false);
	}
	
	//Index of the last threshold that the value still stays within
	public static int thresholdIndex(int threshold){
		// The thresholds fall from 200 to 10, and the loop stops at the first one below the value.
		// For example, 25 passes 200, 150, 100, 60 and 30, then stops at 20, giving 4. A value
		// above 200 stops at the first check and gives 0, and any value of 10 or less gives 6.
		int index = 0;
		for(int i = 0; (i < signalThresholds.length) && (threshold <= signalThresholds[i]); i++){
			index = i;
		}
		return index;
	}
	
	/*
	 * GPS signal quality names, string ids and thresholds
	 */
	final public static String signalNames[] = {"Very Poor","Poor", "Weak", "Marginal", "Good", "Very Good", "Excellent" };
	/**
	 * Entry i matches signalNames[i] and signalThresholds[i]; getSignalThreshold relies on the
	 * three arrays keeping the same length and order.
	 */
	final public static int signalStringIds[] = { R.string.signal_very_poor, R.string.signal_poor, R.string.signal_weak, 
		R.string.signal_marginal, R.string.signal_good, R.string.signal_very_good, R.string.signal_excellent };
	/**
	 * Thresholds in descending order, so a smaller number belongs to a better signal name;
	 * "Excellent" pairs with 10.
	 */
	public final static int signalThresholds[] = {200,150,100,60,30,20,10};
	public static Hashtable signalIndex = null;
	static {
		// Built during class loading, after the arrays above, mapping each name to its boxed
		// index; for example, "Good" maps to 4.
		signalIndex = new Hashtable();
		for(int i = 0; i < signalNames.length; i ++){
			signalIndex.put(signalNames[i], Integer.valueOf(i));
		}
	}
	
	final public static String countdownLabels[] = {"None","10s","20s","30s","60s"};
	/**
	 * Parallel to countdownLabels, so "30s" at index 3 pairs with 30. getCountdown returns the
	 * label, not the seconds.
	 */
	final public static int countdownSeconds[] = {0,10,20,30,60};
	public static String getCountdown(Context context){
		// Returns "None" when nothing is stored.
		return defaultPrefs(context).getString("countdown",countdownLabels[0]);
	}
	
	/**
	 * Six names, matched by index to the string ids below; index 3, "Responsive", is the default
	 * in getResponsiveness.
	 */
	final public static String responsivenessNames[] = {"Max smoothing", "Very smoothing", "Smoothing","Responsive", "Very responsive", "Max response" };
	final public static int responsivenessStringIds[] = { R.string.max_smoothing, R.string.very_smoothing, R.string.smoothing, 
		R.string.responsive, R.string.very_responsive, R.string.max_response };
	public static Hashtable responsivenessIndex = null;
	
	static {
		// Built the same way as signalIndex, mapping each name to its position.
		responsivenessIndex = new Hashtable();
		for(int i = 0; i < responsivenessNames.length; i ++){
			responsivenessIndex.put(responsivenessNames[i], Integer.valueOf(i));
		}
	}
	
	public static int getVersionCode(Context context){
		int versionCode = 0;
		try {
			String packageName = context.getApplicationContext().getPackageName();
			// Reads the versionCode of this app's own package. Any failure is logged and the
			// method returns 0.
			versionCode = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch(Throwable th) {
			Log.e("Prefs", "getVersionCode", th);
		}
		return versionCode;
	}
	public static String getVersionName(Context context){
		String versionName = "";
		try {
			String packageName = context.getApplicationContext().getPackageName();
			// Returns "" if the lookup throws, after logging the error.
			versionName = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch(Throwable th) {
			Log.e("Prefs", "getVersionCode", th);
		}
		return versionName;
	}
	
	public static boolean getSubscription(Context context){
		return defaultPrefs(context).getBoolean("subscription", false);
	}
	
	public static boolean isProInstalled(Context context){
		
		String hostPackage = context.getPackageName();
		
		PackageManager manager = context.getPackageManager();
		// True only when the named package is installed and signed with the same certificate as
		// this app; a package that is not installed gives a code other than SIGNATURE_MATCH, so
		// the method returns false.
		return (manager.checkSignatures(hostPackage, "com.braretia.android.ui.activity.pro") == PackageManager.SIGNATURE_MATCH);
	}
	
	public static boolean isProOrSubscribed(Context context){
		// The package check runs first, and short-circuit evaluation means the stored subscription
		// flag is read only when that check returns false.
		return  isProInstalled(context) || getSubscription(context) ;
	}

}
