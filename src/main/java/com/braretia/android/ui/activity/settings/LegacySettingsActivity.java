/*
 * Builds the settings screen in code, with a units list and two checkboxes, on a SharedPreferences
 * file picked by the profile extra. Each preference reads and writes its key in that file, so each
 * profile keeps its own copy of these three settings.
 */
package com.braretia.android.ui.activity.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.braretia.android.Prefs;

/**
 * Settings without fragments (API 14 and below): the recording settings of one profile, extra
 * "profile" ("1".."3"), or of the default file "prefs" when there is none.
 */
public class LegacySettingsActivity extends SherlockPreferenceActivity {

	/**
	 * getPreferenceManager and setPreferenceScreen on PreferenceActivity are deprecated, which is
	 * why the warning is suppressed.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String profile = getIntent().getStringExtra("profile");
		// Profile "2" uses the file "prefs2", and no extra uses "prefs". The name has to be set
		// before the screen and its preferences are created, so they are bound to that file.
		getPreferenceManager().setSharedPreferencesName(profile == null ? "prefs" : "prefs" + profile);
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);

		ListPreference units = new ListPreference(this);
		units.setEntries(new String[] { getString(R.string.metric_units), getString(R.string.imperial_units), getString(R.string.nautical_units) });
		// Entry values are matched to entries by position, so the order of both arrays has to stay
		// the same; the stored value is the string, such as "imperial".
		units.setEntryValues(new String[] { "metric", "imperial", "nautical" });
		units.setKey("unitsNew");
		units.setTitle(R.string.units_choice);
		units.setDialogTitle(R.string.units_choice);
		units.setSummary(R.string.choose_units_desc);
		// The default is only written when the file has no value yet for "unitsNew".
		units.setDefaultValue(Prefs.defaultUnits());
		screen.addPreference(units);

		CheckBoxPreference keepAwake = new CheckBoxPreference(this);
		keepAwake.setKey("keepAwake");
		keepAwake.setTitle(R.string.display_keep_screen_awake);
		keepAwake.setSummary(R.string.display_keep_on_while_recording);
		screen.addPreference(keepAwake);

		CheckBoxPreference hxmData = new CheckBoxPreference(this);
		hxmData.setKey("disableHxmData");
		hxmData.setTitle(R.string.settings_disable_hxm_data);
		hxmData.setSummary(R.string.settings_disable_hxm_speed_distance);
		screen.addPreference(hxmData);

		setPreferenceScreen(screen);
	}
}
