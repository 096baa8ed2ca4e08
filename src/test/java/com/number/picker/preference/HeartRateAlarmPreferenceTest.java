/*
 * Exercises number-picker preferences on settings pages opened through SettingsActivityTest's
 * helpers: an unset maximum heart rate whose dialog is cancelled, and signed offsets picked on the
 * advanced page and read back through Prefs as ints.
 */
package com.number.picker.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.preference.PreferenceFragment;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.settings.AdvancedFragment;
import com.braretia.android.ui.activity.settings.PersonalFragment;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartRateAlarmPreferenceTest {

	@Test
	public void unsetValueOpensAtTheRangeMinimumAndCancelStoresNothing() {
		PreferenceFragment page = SettingsActivityTest.page(SettingsActivity.class, PersonalFragment.class, null);
		HeartRateAlarmPreference max = (HeartRateAlarmPreference) page.findPreference("maxHeartRate");
		// the maximum rate is usable only with the Karvonen method
		SettingsActivityTest.click(page, "useKarvonen");
		SettingsActivityTest.click(page, "maxHeartRate");
		// With no stored value the picker starts at index 0, displayed as 130.
		assertEquals(0, max.picker.getValue());
		assertEquals("130", max.picker.getDisplayedValues()[0]);
		((AlertDialog) max.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancel leaves the key absent rather than writing the shown 130.
		assertFalse(Prefs.defaultPrefs(page.getActivity()).contains("maxHeartRate"));
	}

	@Test
	public void signedOffsetsAreStoredAsInts() {
		PreferenceFragment page = SettingsActivityTest.page(SettingsActivity.class, AdvancedFragment.class, null);
		// -20 shows that negative values are accepted and kept signed.
		SettingsActivityTest.pick(page, "altitudeOffset", -20);
		SettingsActivityTest.pick(page, "speedOffset", 5);
		assertEquals(-20, Prefs.getAltitudeOffset(page.getActivity()));
		assertEquals(5, Prefs.getSpeedOffset(page.getActivity()));
	}
}
