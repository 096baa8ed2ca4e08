/*
 * Shows the heart-rate zone help text in a padded TextView inside a ScrollView, so long text can
 * scroll on small screens.
 */
package com.braretia.android.hr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import co.fitcloud.R;

/**
 * How the heart-rate zones are worked out.
 */
public class HeartRateHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_title_heart_rate_zones);
		TextView text = new TextView(this);
		// Padding is given in pixels, not dp.
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.home_hr_zones_help);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
