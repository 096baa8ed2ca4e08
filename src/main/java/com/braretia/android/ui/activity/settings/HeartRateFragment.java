/*
 * Builds the heart rate settings screen in code, with a Bluetooth Smart switch, a connection row,
 * connection options and the heart rate alarm. Whether the switch can be used, and which activity
 * the connection row opens, are decided once in onCreate. The decision uses BLE hardware support,
 * the device maker or Android version, and the forceEnableBle flag set in AdvancedFragment.
 * BluetoothSmartToggleListener receives the connection row so later switch changes can act on it.
 * The alarm keys match those in AntPlusFragment and share the "prefs" file.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import co.fitcloud.R;

import com.number.picker.preference.HeartRateAlarmPreference;
import com.braretia.android.Prefs;
import com.braretia.android.ble.activity.BLEDeviceActivity;
import com.braretia.android.hr.activity.HRMActivity;
import com.braretia.android.manager.HeartRateManager;

/**
 * Preference fragment for heart rate preferences
 *
 */
public class HeartRateFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PreferenceManager prefManager = getPreferenceManager();
		prefManager.setSharedPreferencesName("prefs");
		
		PreferenceScreen rootScreen = prefManager.createPreferenceScreen(getActivity());
		setPreferenceScreen(rootScreen);
		
		
		// BLE devices
		PreferenceCategory bleCategory = new PreferenceCategory(getActivity());
		bleCategory.setTitle(R.string.bluetooth_connection);
		rootScreen.addPreference(bleCategory);
		

		PreferenceScreen bleScreen;
		
	    boolean bleSupported = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		// True on any Samsung device and on every device from KitKat on, so only non-Samsung
		// devices before KitKat fail this test.
		boolean hardwareSamsung = "samsung".equalsIgnoreCase(android.os.Build.MANUFACTURER) || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
		boolean forceEnableBle = Prefs.getProfileFlag(getActivity(), "forceEnableBle", "");
		
		SwitchPreference btEnabled = new SwitchPreference(getActivity());
		btEnabled.setKey("bluetoothSmart");
		btEnabled.setTitle(R.string.bluetooth_smart);
		// There are four outcomes. Without BLE, the switch is disabled with the not-supported
		// text. With BLE on other hardware and no force flag, it is disabled with the not-Samsung
		// text. With the force flag, it stays enabled with the experimental text. On Samsung or
		// KitKat, it stays enabled with its default summary.
		if (bleSupported) {
			if (!hardwareSamsung && !forceEnableBle) {
				btEnabled.setSummary(R.string.bluetooth_smart_not_samsung);
				btEnabled.setEnabled(false);
			} else if (!hardwareSamsung && forceEnableBle) {
					btEnabled.setSummary(R.string.bluetooth_smart_experimental);
			}
				
		} else {
			btEnabled.setEnabled(false);
			btEnabled.setSummary(R.string.bluetooth_smart_not_supported);
		}
		bleCategory.addPreference(btEnabled);
		
		bleScreen = this.getPreferenceManager().createPreferenceScreen(getActivity());
		bleScreen.setTitle(R.string.bluetooth_connection);
		bleScreen.setSummary(R.string.bluetooth_connection_set_up);
		bleCategory.addPreference(bleScreen);
		
		
		// The BLE branch needs the same bleSupported && (hardwareSamsung || forceEnableBle) test
		// that left the switch enabled, plus the stored switch being on. For example, a
		// non-Samsung device before KitKat, with BLE and no force flag, fails it and falls through
		// to the HeartRateManager check.
		if (Prefs.getProfileFlag(getActivity(), "bluetoothSmart", "0") && bleSupported && (hardwareSamsung || forceEnableBle)) {
			bleScreen.setSummary(R.string.bluetooth_smart_summary_on);
			bleScreen.setIntent(new Intent(getActivity(), BLEDeviceActivity.class));
		} else if (HeartRateManager.isSupported()) {
			bleScreen.setSummary(R.string.bluetooth_smart_summary_off);
			bleScreen.setIntent(new Intent(getActivity(), HRMActivity.class));
		} else {
			// When neither path applies, the row is disabled and gets no intent.
			bleScreen.setEnabled(false);
			bleScreen.setSummary(R.string.requires_android_2);
		}
		// The listener is given the row after its summary and target were chosen above, so a
		// switch change made on this screen can act on it.
		OnPreferenceChangeListener btEnabledListener = new BluetoothSmartToggleListener(this, bleScreen);
		btEnabled.setOnPreferenceChangeListener(btEnabledListener);

	      // Connection
	      PreferenceCategory connectCategory = new PreferenceCategory(getActivity());
	      connectCategory.setTitle(R.string.connection_settings);
	      rootScreen.addPreference(connectCategory);
			
			CheckBoxPreference autoStartHRM = new CheckBoxPreference(getActivity());
			autoStartHRM.setKey("autoStartHRM");
			autoStartHRM.setTitle(R.string.auto_start_bluetooth);
			autoStartHRM.setSummary(R.string.when_starting_activity);
			connectCategory.addPreference(autoStartHRM);
			
			CheckBoxPreference insecureBluetooth = new CheckBoxPreference(getActivity());
			insecureBluetooth.setKey("useInsecureBluetooth");
			insecureBluetooth.setTitle(R.string.use_insecure_bluetooth);
			insecureBluetooth.setSummary(R.string.use_insecure_bluetooth_desc);
			connectCategory.addPreference(insecureBluetooth);
			
			// Heart rate alarm
		      PreferenceCategory hrCategory = new PreferenceCategory(getActivity());
		      hrCategory.setTitle(R.string.settings_heart_rate_alarm);
		      rootScreen.addPreference(hrCategory);
		      
			CheckBoxPreference hrAlarmCheck = new CheckBoxPreference(getActivity());
			hrAlarmCheck.setKey("useHeartRateAlarm");
			hrAlarmCheck.setTitle(R.string.settings_hr_alarm);
			hrCategory.addPreference(hrAlarmCheck);
			
		   
			HeartRateAlarmPreference hrAlarmValue = new HeartRateAlarmPreference(getActivity(), 80, 220, 3, "BPM");
			hrAlarmValue.setKey("heartRateAlarm");
			hrAlarmValue.setTitle(R.string.settings_heart_rate_trigger);
			hrCategory.addPreference(hrAlarmValue);
			// As in AntPlusFragment, the value row starts enabled only when the stored alarm flag
			// is on; HeartRateAlarmListener is handed the row for later changes.
			if (Prefs.getUseHeartRateAlarm(getActivity())) {
				hrAlarmValue.setEnabled(true);
			} else {
				hrAlarmValue.setEnabled(false);
			}
			
			OnPreferenceChangeListener hrAlarmCheckListener = new HeartRateAlarmListener(this, hrAlarmValue);
			hrAlarmCheck.setOnPreferenceChangeListener(hrAlarmCheckListener);

			
	}
	

}
