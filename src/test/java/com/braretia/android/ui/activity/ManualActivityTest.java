/*
 * Drives the manual entry screen, which saves a finished workout without recording it. pickTime
 * clicks a time button and confirms the TimePickerDialog it opens; tracks reads saved tracks back
 * from TrackDatabase. The tests cover a full save with category, times and values; refusal of a
 * finish before the start and of an unparsable number, with nothing stored; conversion of the
 * entered distance using the units of the category's profile; and two entries that get distinct
 * names and each export a GPX file through UploadService.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.AutoCompleteTextView;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.ui.activity.review.UploadListActivityTest;
import com.braretia.android.ui.activity.review.UploadService;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {

	static void pickTime(ManualActivity a, int buttonId, int hour, int minute) {
		a.findViewById(buttonId).performClick();
		// The dialog is taken as the latest one shown, so this must run right after the click that
		// opens it.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static ArrayList<Track> tracks(ManualActivity a) {
		// The database is opened for this read only and closed again before the list is returned.
		TrackDatabase db = new TrackDatabase(a).open();
		ArrayList<Track> list = Track.loadPage(db, true, 10, 0);
		db.close();
		return list;
	}

	@Test
	public void savesTrackWithCategoryTimesAndValues() {
		Prefs.setUnits(RuntimeEnvironment.getApplication(), "metric", "0");
		ManualActivity a = Robolectric.buildActivity(ManualActivity.class).setup().get();
		a.findViewById(R.id.chooseCategory).performClick();
		Dialog category = ShadowDialog.getLatestDialog();
		((AutoCompleteTextView) category.findViewById(R.id.categorytext)).setText(" Cycling ");
		// The typed category has spaces around it; the button shows "Cycling", so the name is
		// trimmed.
		category.findViewById(R.id.createCategory).performClick();
		assertEquals("Cycling", a.categoryButton.getText().toString());
		pickTime(a, R.id.chooseStartTime, 9, 0);
		pickTime(a, R.id.chooseFinishTime, 10, 0);
		// finishTime holds what the dialog confirmed, with the hour in 24-hour form.
		assertEquals(10, a.finishTime.hour);
		a.distanceText.setText("18");
		a.maxSpeedText.setText("36");
		a.caloriesText.setText("500");
		a.aveHeartRateText.setText("140");
		// An empty maximum heart rate is saved as 0 rather than refused.
		a.maxHeartRateText.setText("");
		a.findViewById(R.id.save).performClick();

		Track t = tracks(a).get(0);
		assertEquals("Cycling", t.getCategory());
		// 18 km in metric units is stored as 18000 m.
		assertEquals(18000, t.getDistance(), 0.01);
		assertEquals(140, t.getAveHeartRate());
		assertEquals(0, t.getMaxHeartRate());
		// 9:00 to 10:00 is 3 600 000 ms.
		assertEquals(3600000, t.getFinishMillis() - t.getStartMillis());
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(t.getStartMillis());
		assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
		// The chosen category is also kept as the preferred one.
		assertEquals("Cycling", Prefs.getCategory(a));
		assertTrue(a.isFinishing());
	}

	@Test
	public void refusesFinishBeforeStartAndBadNumbers() {
		ManualActivity a = Robolectric.buildActivity(ManualActivity.class).setup().get();
		pickTime(a, R.id.chooseStartTime, 10, 0);
		// A finish at 9:30 before a start at 10:00 is refused with the help message.
		pickTime(a, R.id.chooseFinishTime, 9, 30);
		a.findViewById(R.id.save).performClick();
		assertEquals(a.getString(R.string.home_manual_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pickTime(a, R.id.chooseFinishTime, 11, 0);
		// "1.2.3" cannot be parsed as a number. The reset clears the previous dialog, so the next
		// assertion can only see a new one.
		a.distanceText.setText("1.2.3");
		ShadowAlertDialog.reset();
		a.findViewById(R.id.save).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(tracks(a).isEmpty());
		assertFalse(a.isFinishing());
	}

	@Test
	public void distanceAndSpeedAreTakenInTheCategoryProfilesUnits() {
		ManualActivity a = Robolectric.buildActivity(ManualActivity.class).setup().get();
		// Profile "2" is set to imperial units, and Running is mapped to that profile below,
		// before the save.
		Prefs.setUnits(a, "imperial", "2");
		a.setCategory("Running");
		Prefs.defaultPrefs(a).edit().putString("categoryProfileRunning", "2").commit();
		pickTime(a, R.id.chooseStartTime, 8, 0);
		pickTime(a, R.id.chooseFinishTime, 9, 0);
		a.distanceText.setText("10");
		a.maxSpeedText.setText("10");
		a.findViewById(R.id.save).performClick();
		Track t = tracks(a).get(0);
		// 10 miles × 1609.344 m = 16093.44 m.
		assertEquals(16093.44, t.getDistance(), 0.1);
	}

	@Test
	public void twoEntriesAreNamedApartAndUploadAsTwoFiles() {
		ManualActivity a = null;
		// Hours 8 and 10 give two entries, 8–9 and 10–11, each saved from a new activity.
		for (int hour = 8; hour < 12; hour += 2) {
			a = Robolectric.buildActivity(ManualActivity.class).setup().get();
			pickTime(a, R.id.chooseStartTime, hour, 0);
			pickTime(a, R.id.chooseFinishTime, hour + 1, 0);
			a.distanceText.setText("5");
			a.findViewById(R.id.save).performClick();
		}
		// Starting the upload service and loading the pending tracks writes a GPX file for each
		// one.
		Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get().loadPendingTracks(1);
		ArrayList<Track> saved = tracks(a);
		// Distinct names keep the two exported files from overwriting each other.
		assertNotEquals(saved.get(0).getName(), saved.get(1).getName());
		for (Track t : saved)
			assertTrue(UploadListActivityTest.local(t.getName() + ".gpx").exists());
	}
}
