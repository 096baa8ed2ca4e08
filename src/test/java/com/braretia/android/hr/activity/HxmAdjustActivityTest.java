/*
 * Checks that the distance-correction screen turns a real distance typed by the user into a stored
 * speed-offset percentage. Each call of adjust opens the activity for one stored track, types the
 * distance, clicks the third child of the field's parent layout and reads the offset back from
 * Prefs. Offsets build on each other across calls, because all calls share the application's
 * preferences.
 */
package com.braretia.android.hr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.review.ReviewFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HxmAdjustActivityTest {
	final Context app = RuntimeEnvironment.getApplication();

	int adjust(Track t, String actual) {
		// The track id is sent as an int extra, narrowed from the track's id.
		Intent i = new Intent().putExtra("trackid", (int) t.getId());
		HxmAdjustActivity a = Robolectric.buildActivity(HxmAdjustActivity.class, i).setup().get();
		a.actual.setText(actual);
		ViewGroup layout = (ViewGroup) a.actual.getParent();
		((Button) layout.getChildAt(2)).performClick();
		assertTrue(a.isFinishing());
		// Read only after the click has finished the activity, so the new offset is already
		// stored.
		return Prefs.getSpeedOffset(app);
	}

	@Test
	public void correctsTheSpeedOffsetByTheRealDistance() {
		// recorded 1 km
		Track t = ReviewFixture.storeTrack(app, "Run", "Running", System.currentTimeMillis(), 4);
		// With 1 km recorded, typing 1.1 km gives +10 %. The next call compares against the
		// already corrected distance, so 1.1 × 1.1 = 1.21, which gives 21.
		assertEquals(10, adjust(t, "1.1"));
		// the recorded distance already had +10 %
		assertEquals(21, adjust(t, "1.1"));
		assertEquals(50, adjust(t, "5"));
	}
}
