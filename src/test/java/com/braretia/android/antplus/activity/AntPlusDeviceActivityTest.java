/*
 * Robolectric tests of the ANT+ sensor screens. Each screen takes a device number and a name, and
 * its save button writes both to Prefs under that screen's device index, then finishes the
 * activity. The first test goes through four screen classes and relies on the array order matching
 * the activity's device constants. It also checks that the combined-sensor checkbox is shown only
 * on the bike screen. The second test checks that an out-of-range number gets an error and nothing
 * is stored.
 */
package com.braretia.android.antplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import co.fitcloud.R;

import com.braretia.android.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AntPlusDeviceActivityTest {

	/**
	 * Brings the screen up to resumed and fills in its number and name fields. Pressing save is
	 * left to the caller.
	 */
	static AntPlusDeviceActivity enter(Class<? extends AntPlusDeviceActivity> screen, String number, String name) {
		AntPlusDeviceActivity a = Robolectric.buildActivity(screen).setup().get();
		a.number.setText(number);
		a.name.setText(name);
		return a;
	}

	@Test
	public void eachScreenStoresTheChosenSensorUnderItsIndex() {
		// The order must follow the device index constants, because the loop index is also the
		// index used to read Prefs back.
		Class<?>[] screens = { HeartRateActivity.class, FootpodActivity.class, BikeActivity.class, BikeCadenceActivity.class };
		for (int device = 0; device < screens.length; device++) {
			@SuppressWarnings("unchecked")
			AntPlusDeviceActivity a = enter((Class<? extends AntPlusDeviceActivity>) screens[device], "1200" + device, "Sensor " + device);
			assertEquals(device == AntPlusDeviceActivity.BIKE ? View.VISIBLE : View.GONE, a.combined.getVisibility());
			a.combined.setChecked(device == AntPlusDeviceActivity.BIKE);
			a.findViewById(R.id.home_ant_save).performClick();
			assertEquals(12000 + device, Prefs.getAntPlusDeviceNumber(a, device));
			assertEquals("Sensor " + device, Prefs.getAntPlusDeviceName(a, device));
			assertEquals(device == AntPlusDeviceActivity.BIKE, Prefs.getAntPlusCombinedSensor(a, device));
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void numberOutsideTheAntRangeIsRefused() {
		// 70000 is above 65535, the largest 16-bit device number, so saving must set an error on
		// the field and store nothing.
		AntPlusDeviceActivity a = enter(FootpodActivity.class, "70000", "Pod");
		a.findViewById(R.id.home_ant_save).performClick();
		assertNotNull(a.number.getError());
		assertEquals(0, Prefs.getAntPlusDeviceNumber(a, AntPlusDeviceActivity.FOOTPOD));
		// Text that is not a number must also keep the screen open.
		a.number.setText("abc");
		a.findViewById(R.id.home_ant_save).performClick();
		assertFalse(a.isFinishing());
	}
}
