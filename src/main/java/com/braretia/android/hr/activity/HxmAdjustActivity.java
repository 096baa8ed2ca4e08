/*
 * Builds a small form in code that shows the recorded distance of the track named by the trackid
 * extra, with a decimal field for the real distance. Pressing the button recomputes the stored
 * speed offset from the ratio of the two values and closes the screen. The database opened in
 * onCreate is closed in onDestroy.
 */
package com.braretia.android.hr.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;
import com.braretia.common.units.DistanceConverter;

/**
 * Calibrates the HxM strap: the user enters the distance really covered by the track being
 * recorded, and the HxM speed offset (percent, -50..50) is corrected by the ratio to the recorded
 * distance.
 */
public class HxmAdjustActivity extends SherlockActivity implements View.OnClickListener {
	TrackDatabase db;
	Track track;
	EditText actual;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.hxm_adjust_title);
		db = new TrackDatabase(this).open();
		// A missing trackid extra loads id 0.
		track = Track.load(db, getIntent().getIntExtra("trackid", 0));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView recorded = new TextView(this);
		recorded.setText(getString(R.string.hxm_recorded_distance) + " " + track.getDistanceText());
		layout.addView(recorded);
		actual = new EditText(this);
		actual.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		actual.setHint(R.string.hxm_actual_distance);
		layout.addView(actual);
		Button adjust = new Button(this);
		adjust.setText(R.string.hxm_adjust_button);
		adjust.setOnClickListener(this);
		layout.addView(adjust);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		double value;
		try {
			value = Double.parseDouble(actual.getText().toString());
		} catch (NumberFormatException e) {
			// Empty or non-numeric input leaves the offset unchanged and keeps the screen open.
			return;
		}
		// The recorded distance already includes the current offset: raw * (100 + old) / 100.
		double recorded = DistanceConverter.convert(track.getDistance(), track.getUnitType());
		// Solves actual = raw * (100 + new) / 100 with raw = recorded * 100 / (100 + old).
		// Example: recorded 5.5, old offset 10 and actual 5.0 give 5 / 5.5 * 110 - 100 = 0.
		int offset = (int) Math.round(value / recorded * (100 + Prefs.getSpeedOffset(this)) - 100);
		// Clamped to the offset range of -50..50.
		Prefs.setSpeedOffset(this, Math.max(-50, Math.min(50, offset)));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
}
