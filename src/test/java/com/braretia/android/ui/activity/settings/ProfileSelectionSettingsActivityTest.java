/*
 * Robolectric test for linking a category to a profile. It picks profile 2 for Running in
 * ProfileSelectionSettingsActivity. It then opens Profile2Settings on its recording page with the
 * profile argument and switches keepAwake on. The value lands in that profile's own preferences
 * file, not in the default one, and is read back through Prefs once Running is the current
 * category.
 */
package com.braretia.android.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.braretia.android.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileSelectionSettingsActivityTest {

	@Test
	public void categoryMapsToAProfileWhosePageStoresIntoItsOwnFile() {
		ProfileSelectionSettingsActivity a = Robolectric.buildActivity(ProfileSelectionSettingsActivity.class).setup().get();
		ListPreference running = (ListPreference) a.findPreference("categoryProfileRunning");
		running.performClick(a.getPreferenceScreen());
		SettingsActivityTest.idle();
		// The list dialog only shows after the main looper runs. Item 2 stores "2" as Running's
		// profile and sets the summary to "Profile 2".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		SettingsActivityTest.idle();
		assertEquals("2", Prefs.getCategoryProfile(a, "Running"));
		assertEquals("Profile 2", running.getSummary().toString());

		Bundle args = new Bundle();
		args.putInt("profile", 2);
		// The "profile" argument is 2, matching the prefs2 file checked below.
		PreferenceFragment page = SettingsActivityTest.page(Profile2Settings.class, RecordingFragment.class, args);
		assertEquals("Profile 2", page.getActivity().getTitle().toString());
		SettingsActivityTest.click(page, "keepAwake");
		assertTrue(page.getActivity().getSharedPreferences("prefs2", Context.MODE_PRIVATE).getBoolean("keepAwake", false));
		assertFalse(Prefs.defaultPrefs(a).contains("keepAwake"));
		// The assertion expects profile 2's defaults to be marked as written.
		assertTrue(Prefs.getSetProfileDefaults(a, "2"));
		Prefs.setCategory(a, "Running");
		// The current category's profile resolves to "2", so getKeepAwake reads prefs2 and sees
		// the value set above.
		assertTrue(Prefs.getKeepAwake(a, Prefs.getCurrentCategoryProfile(a)));
	}
}
