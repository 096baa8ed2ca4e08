/*
 * Subclasses supply the slot index and title. onCreate fills the number, name and combined fields
 * from Prefs for that slot, and the save button checks the number, writes all three values back
 * under the same slot and closes the screen.
 */
package com.braretia.android.antplus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import co.fitcloud.R;

import com.braretia.android.Prefs;

/**
 * Picks one ANT+ sensor by its device number (0 = pair with the first one found) and a name;
 * stored under the sensor's index, where AntPlusManager reads it.
 */
public abstract class AntPlusDeviceActivity extends Activity implements View.OnClickListener {

	// device indexes of Prefs.get/setAntPlusDeviceNumber
	public static final int HEART_RATE = 0;
	/**
	 * These indexes equal AntPlusManager's SLOT_ constants, which read the same Prefs slots.
	 */
	public static final int FOOTPOD = 1;
	public static final int BIKE = 2;
	public static final int BIKE_CADENCE = 3;

	EditText number;
	EditText name;
	CheckBox combined;

	protected abstract int getDevice();

	protected abstract int getTitleRes();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ant_device);
		setTitle(getTitleRes());
		int device = getDevice();
		number = (EditText) findViewById(R.id.home_ant_number);
		name = (EditText) findViewById(R.id.home_ant_name);
		combined = (CheckBox) findViewById(R.id.home_ant_combined);
		number.setText(String.valueOf(Prefs.getAntPlusDeviceNumber(this, device)));
		name.setText(Prefs.getAntPlusDeviceName(this, device));
		combined.setChecked(Prefs.getAntPlusCombinedSensor(this, device));
		// Only the bike slot's combined flag is read by AntPlusManager.start, so the box is shown
		// just there.
		combined.setVisibility(device == BIKE ? View.VISIBLE : View.GONE);
		findViewById(R.id.home_ant_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int value;
		try {
			// Empty or non-numeric text throws NumberFormatException here, and nothing is stored.
			value = Integer.parseInt(number.getText().toString().trim());
		} catch (NumberFormatException e) {
			number.setError(getString(R.string.home_ant_number_invalid));
			return;
		}
		// ANT+ device numbers are 16 bit
		if (value < 0 || value > 65535) {
			// For example 70000 or -1 ends here with nothing saved.
			number.setError(getString(R.string.home_ant_number_invalid));
			return;
		}
		int device = getDevice();
		Prefs.setAntPlusDeviceNumber(this, value, device);
		Prefs.setAntPlusDeviceName(this, name.getText().toString().trim(), device);
		Prefs.setAntPlusCombinedSensor(this, combined.isChecked(), device);
		finish();
	}
}
