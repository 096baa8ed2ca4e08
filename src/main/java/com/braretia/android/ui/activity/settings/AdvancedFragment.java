/*
 * Builds the advanced settings screen in code, with GPS, tuning and experimental categories. Each
 * preference is bound by its key to the shared preferences file named "prefs". The
 * auto-responsiveness checkbox is wired to the responsiveness slider through AutoResponseListener,
 * and the slider starts disabled when auto-response is already on. The experimental forceEnableBle
 * checkbox stores the flag that HeartRateFragment reads when it decides whether to allow Bluetooth
 * Smart.
 */
package com.braretia.android.ui.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.ui.AltitudeOffsetPreference;
import com.braretia.android.ui.MinMovingSpeedPreference;
import com.braretia.android.ui.SpeedOffsetPreference;
import com.braretia.android.ui.activity.SeekBarPreference;

/**
 * Preference fragment for advanced preferences
 *
 */
public class AdvancedFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PreferenceManager prefManager = getPreferenceManager();
		// Set before any preference is created, so keyed preferences read and write the "prefs"
		// file rather than the default one. AntPlusFragment and HeartRateFragment use the same
		// name, so equal keys share one stored value.
		prefManager.setSharedPreferencesName("prefs");
		
		PreferenceScreen rootScreen = prefManager.createPreferenceScreen(getActivity());
		setPreferenceScreen(rootScreen);
		
		final Resources resources = this.getResources();
		
		PreferenceCategory gpsCat = new PreferenceCategory(getActivity());
		gpsCat.setTitle(R.string.settings_gps);
		rootScreen.addPreference(gpsCat);
		
		// Signal strength threshold
	    ListPreference signalThreshold = new ListPreference(getActivity());
		// The seven labels are matched by index to Prefs.signalNames, so that array must hold the
		// stored values in the same order, from very poor to excellent.
		signalThreshold.setEntries(new String[] { getResources().getString(R.string.signal_very_poor), getResources().getString(R.string.signal_poor), getResources().getString(R.string.signal_weak), getResources().getString(R.string.signal_marginal),
				getResources().getString(R.string.signal_good), getResources().getString(R.string.signal_very_good), getResources().getString(R.string.signal_excellent) });
		signalThreshold.setEntryValues(Prefs.signalNames);
		signalThreshold.setDialogTitle(R.string.settings_satellite_threshold);
		// Stored under "threshold"; the dialog title and the row title share one string.
		signalThreshold.setKey("threshold");
		signalThreshold.setTitle(R.string.settings_satellite_threshold);
		signalThreshold.setSummary(R.string.settings_minimum_signal_for_tracking);
		gpsCat.addPreference(signalThreshold);
	      
		
		final CheckBoxPreference autoRespone = new CheckBoxPreference(getActivity());
		autoRespone.setKey("autoResponse");
		autoRespone.setTitle(R.string.settings_auto_responsiveness);
		autoRespone.setSummary(R.string.settings_based_on_category);
	
		// No key is set on the slider here, so this fragment binds it to no stored value of its
		// own.
		final SeekBarPreference responsiveness = new SeekBarPreference(getActivity(), null);
		responsiveness.setTitle(R.string.settings_responsiveness);
		responsiveness.setSummary(R.string.settings_responsiveness_desc);
		
		// Only the starting state is set here; later checkbox changes reach the slider through the
		// listener built below.
		if (Prefs.getAutoResponse(getActivity())) {
			responsiveness.setEnabled(false);
		}

		// The listener is handed the slider, so a change to the checkbox can act on it without
		// looking it up.
		OnPreferenceChangeListener autoResponseListener = new AutoResponseListener(this, responsiveness);
		autoRespone.setOnPreferenceChangeListener(autoResponseListener);
		
		// The order of addPreference calls sets the display order, so the checkbox is shown
		// directly above the slider it controls.
		gpsCat.addPreference(autoRespone);
		gpsCat.addPreference(responsiveness);
		
	    // Auto start activity
		CheckBoxPreference autoStart = new CheckBoxPreference(getActivity());
		autoStart.setKey("autoStart");
		autoStart.setTitle(R.string.settings_auto_start);
		autoStart.setSummary(R.string.settings_auto_start_desc);
		gpsCat.addPreference(autoStart);
		
	    // Autostart countdown
		ListPreference autoStartCountdown = new ListPreference(getActivity());
		// The labels double as stored values, so the saved countdown is the exact label text that
		// was picked.
		autoStartCountdown.setEntries(Prefs.countdownLabels);
		autoStartCountdown.setEntryValues(Prefs.countdownLabels);
		autoStartCountdown.setDialogTitle(R.string.settings_countdown_start);
		autoStartCountdown.setKey("countdown");
		autoStartCountdown.setTitle(R.string.settings_countdown_start);
		gpsCat.addPreference(autoStartCountdown);
		

		CheckBoxPreference warningSounds = new CheckBoxPreference(getActivity());
		warningSounds.setKey("warningSounds");
		warningSounds.setTitle(R.string.settings_warning_sounds);
		warningSounds.setSummary(R.string.settings_warning_sounds_desc);
		gpsCat.addPreference(warningSounds);


		
		PreferenceCategory tuningCat = new PreferenceCategory(getActivity());
		tuningCat.setTitle(R.string.tuning_cat);
		rootScreen.addPreference(tuningCat);


		// The numeric constructor arguments and the label string are handled by the preference
		// class itself; this fragment only adds the key, titles and summary, as it does for the
		// two tuning rows below.
		AltitudeOffsetPreference altitudeOffset = new AltitudeOffsetPreference(getActivity(), -75, 75, 8, resources.getString(R.string.settings_altitude_offset));
		altitudeOffset.setDialogTitle(R.string.settings_altitude_offset);
		altitudeOffset.setKey("altitudeOffset");
		altitudeOffset.setTitle(R.string.settings_altitude_offset);
		altitudeOffset.setSummary(R.string.settings_altitude_offset_desc);
      	tuningCat.addPreference(altitudeOffset);

      	MinMovingSpeedPreference minMovingSpeed = new MinMovingSpeedPreference(getActivity(), 2, 7, 8, resources.getString(R.string.settings_min_moving_speed));
      	minMovingSpeed.setDialogTitle(R.string.settings_min_moving_speed);
      	minMovingSpeed.setKey("minMovingSpeed");
      	minMovingSpeed.setTitle(R.string.settings_min_moving_speed);
      	minMovingSpeed.setSummary(R.string.settings_min_moving_speed_desc);
      	tuningCat.addPreference(minMovingSpeed);

      	
      	// The speed offset row uses the hxm offset strings for its dialog title, title and
      	// summary.
      	SpeedOffsetPreference speedOffset = new SpeedOffsetPreference(getActivity(), -50, 50, 4, resources.getString(R.string.settings_hxm_offset));
      	speedOffset.setDialogTitle(R.string.settings_hxm_offset);
      	speedOffset.setKey("speedOffset");
      	speedOffset.setTitle(R.string.settings_hxm_offset);
      	speedOffset.setSummary(R.string.settings_hxm_offset_desc);
      	tuningCat.addPreference(speedOffset);


      	PreferenceCategory experimentalCat = new PreferenceCategory(getActivity());
      	experimentalCat.setTitle(R.string.experimental_cat);
      	rootScreen.addPreference(experimentalCat);

		CheckBoxPreference forceEnableBle = new CheckBoxPreference(getActivity());
		// HeartRateFragment reads this key through Prefs.getProfileFlag. When the flag is set, it
		// allows Bluetooth Smart on devices that are neither Samsung nor running KitKat or later.
		forceEnableBle.setKey("forceEnableBle");
		forceEnableBle.setTitle(R.string.enable_ble_on_non_samsung);
		forceEnableBle.setSummary(R.string.bluetooth_smart_experimental);
      	experimentalCat.addPreference(forceEnableBle);
	}

}
