/*
 * Supplies the responsiveness ViewSwitcher with centred text views built on the preference's
 * context. The switcher calls makeView for each child view it needs.
 */
package com.braretia.android.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * Label views of the responsiveness switcher.
 */
class ValueViewFactory implements ViewSwitcher.ViewFactory {

	final SeekBarPreference preference;

	ValueViewFactory(SeekBarPreference preference) {
		this.preference = preference;
	}

	@Override
	public View makeView() {
		TextView view = new TextView(preference.context);
		view.setGravity(Gravity.CENTER);
		// setTextSize(float) takes scaled pixels.
		view.setTextSize(18);
		return view;
	}
}
