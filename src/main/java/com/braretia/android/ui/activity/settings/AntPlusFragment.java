/*
 * Builds the ANT+ settings screen in code, with one category per sensor type: heart rate, footpod,
 * bike speed and bike cadence. Each category holds a row that opens the sensor's connection
 * activity and a checkbox that turns the sensor on. The heart rate category also carries the alarm
 * toggle and threshold, and the bike category carries the wheel size. All keys live in the shared
 * preferences file "prefs", and the alarm keys are the ones HeartRateFragment uses, so both
 * screens edit one stored alarm setting.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import co.fitcloud.R;

import com.number.picker.preference.HeartRateAlarmPreference;
import com.number.picker.preference.WheelSizePreference;
import com.braretia.android.Prefs;
import com.braretia.android.antplus.activity.BikeActivity;
import com.braretia.android.antplus.activity.BikeCadenceActivity;
import com.braretia.android.antplus.activity.FootpodActivity;
import com.braretia.android.antplus.activity.HeartRateActivity;

/**
 * Preference fragment for ANT+ preferences
 *
 */
public class AntPlusFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceManager prefManager = getPreferenceManager();
		prefManager.setSharedPreferencesName("prefs");
		
		PreferenceScreen rootScreen = prefManager.createPreferenceScreen(getActivity());
		setPreferenceScreen(rootScreen);
		
		// Heart rate
		PreferenceCategory hrCategory = new PreferenceCategory(getActivity());
		hrCategory.setTitle(R.string.ant_plus_heart_rate_connection);
		rootScreen.addPreference(hrCategory);
		
		// A nested screen with an intent acts as a link: tapping it starts HeartRateActivity
		// instead of opening a sub-list. The footpod, bike and cadence rows below follow the same
		// pattern with their own activities.
		PreferenceScreen hrScreen = this.getPreferenceManager().createPreferenceScreen(getActivity());
		hrScreen.setIntent(new Intent(getActivity(), HeartRateActivity.class));
		hrScreen.setTitle(R.string.ant_plus_connection);
		hrScreen.setSummary(R.string.ant_plus_connection_set_up);
		hrCategory.addPreference(hrScreen);
		
		
		// Key "useAntPlusHeartRate"; of the four sensor checkboxes, only this one has a summary.
		CheckBoxPreference antHr = new CheckBoxPreference(getActivity());
		antHr.setKey("useAntPlusHeartRate");
		antHr.setTitle(R.string.ant_plus_enabled);
		antHr.setSummary(R.string.use_ant_plus_summary);
		hrCategory.addPreference(antHr);
		
		
		CheckBoxPreference antHrAlarmCheck = new CheckBoxPreference(getActivity());
		antHrAlarmCheck.setKey("useHeartRateAlarm");
		antHrAlarmCheck.setTitle(R.string.settings_hr_alarm);
		hrCategory.addPreference(antHrAlarmCheck);
		
	   
		// Uses the same constructor arguments as the alarm value in HeartRateFragment, so both
		// screens present the stored "heartRateAlarm" value in the same way.
		HeartRateAlarmPreference antHrAlarmValue = new HeartRateAlarmPreference(getActivity(), 80, 220, 3, "BPM");
		antHrAlarmValue.setKey("heartRateAlarm");
		antHrAlarmValue.setTitle(R.string.settings_heart_rate_trigger);
		hrCategory.addPreference(antHrAlarmValue);
		// The enabled state mirrors the stored alarm flag when the screen is built; later changes
		// reach this row through HeartRateAlarmToggleListener, which is handed it below.
		if (Prefs.getUseHeartRateAlarm(getActivity())) {
			antHrAlarmValue.setEnabled(true);
		} else {
			antHrAlarmValue.setEnabled(false);
		}
		
		OnPreferenceChangeListener antHrAlarmCheckListener = new HeartRateAlarmToggleListener(this, antHrAlarmValue);
		antHrAlarmCheck.setOnPreferenceChangeListener(antHrAlarmCheckListener);

		
		// Footpod
		PreferenceCategory footCategory = new PreferenceCategory(getActivity());
		footCategory.setTitle(R.string.ant_plus_footpod_connection);
		rootScreen.addPreference(footCategory);
		
		PreferenceScreen footpodScreen = this.getPreferenceManager().createPreferenceScreen(getActivity());
		footpodScreen.setIntent(new Intent(getActivity(), FootpodActivity.class));
		footpodScreen.setTitle(R.string.ant_plus_connection);
		footpodScreen.setSummary(R.string.ant_plus_connection_set_up);
		footCategory.addPreference(footpodScreen);
		
		
		CheckBoxPreference antFootpod = new CheckBoxPreference(getActivity());
		antFootpod.setKey("useAntPlusFootpod");
		antFootpod.setTitle(R.string.ant_plus_enabled);
		footCategory.addPreference(antFootpod);
		
		// Bike sensor
		PreferenceCategory bikeCategory = new PreferenceCategory(getActivity());
		bikeCategory.setTitle(R.string.ant_plus_bike_connection);
		rootScreen.addPreference(bikeCategory);
		
		PreferenceScreen bikeScreen = this.getPreferenceManager().createPreferenceScreen(getActivity());
		bikeScreen.setIntent(new Intent(getActivity(), BikeActivity.class));
		bikeScreen.setTitle(R.string.ant_plus_connection);
		bikeScreen.setSummary(R.string.ant_plus_connection_set_up);
		bikeCategory.addPreference(bikeScreen);
		
		
		CheckBoxPreference antBike = new CheckBoxPreference(getActivity());
		antBike.setKey("useAntPlusBike");
		antBike.setTitle(R.string.ant_plus_enabled);
		bikeCategory.addPreference(antBike);
		
		// Wheel circumference
		Prefs.setWheelCircumference(Prefs.getWheelCircumference(getActivity()), getActivity());
		// 3000 and "MM" are passed to the preference class as given.
		WheelSizePreference antBikeCircum = new WheelSizePreference(getActivity(), 3000, "MM");
		antBikeCircum.setKey("wheelCircum");
		antBikeCircum.setTitle(R.string.ant_plus_wheel_size);
		bikeCategory.addPreference(antBikeCircum);
		
		// Cadence sensor
		PreferenceCategory cadenceCategory = new PreferenceCategory(getActivity());
		cadenceCategory.setTitle(R.string.ant_plus_bike_cadence_connection);
		rootScreen.addPreference(cadenceCategory);
		
		PreferenceScreen cadenceScreen = this.getPreferenceManager().createPreferenceScreen(getActivity());
		cadenceScreen.setIntent(new Intent(getActivity(), BikeCadenceActivity.class));
		cadenceScreen.setTitle(R.string.ant_plus_connection);
		cadenceScreen.setSummary(R.string.ant_plus_connection_set_up);
		cadenceCategory.addPreference(cadenceScreen);
		
		
		// Key "useAntPlusBikeCadence"; like the footpod and bike checkboxes, it has a title but no
		// summary.
		CheckBoxPreference antBikeCadence = new CheckBoxPreference(getActivity());
		antBikeCadence.setKey("useAntPlusBikeCadence");
		antBikeCadence.setTitle(R.string.ant_plus_enabled);
		cadenceCategory.addPreference(antBikeCadence);
	}
	
}
