package com.number.picker.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Picks a whole number from min to max and stores it as an int under the preference's key. The
 * label is shown beside the picker; the fourth constructor argument is a display hint only.
 */
public class HeartRateAlarmPreference extends DialogPreference {

	protected int min;
	protected int max;
	protected String[] values;
	protected String label;
	NumberPicker picker;

	public HeartRateAlarmPreference(Context context, int min, int max, int hint, String label) {
		super(context, null);
		this.min = min;
		this.max = max;
		this.label = label;
		buildValues();
	}

	protected void buildValues() {
		values = new String[max - min + 1];
		for (int i = 0; i < values.length; i++) {
			values[i] = String.valueOf(min + i);
		}
	}

	protected static String[] signedValues(int min, int max, String unit) {
		String[] result = new String[max - min + 1];
		for (int i = 0; i < result.length; i++) {
			int v = min + i;
			result[i] = (v > 0 ? "+" : "") + v + unit;
		}
		return result;
	}

	// the stored value, kept inside the range (unset keys read as 0)
	int currentValue() {
		return Math.max(min, Math.min(max, getPersistedInt(0)));
	}

	@Override
	protected View onCreateDialogView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		picker = new NumberPicker(getContext());
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setWrapSelectorWheel(false);
		picker.setValue(currentValue() - min);
		layout.addView(picker);
		TextView labelView = new TextView(getContext());
		labelView.setText(label);
		layout.addView(labelView);
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			int value = min + picker.getValue();
			if (callChangeListener(value)) {
				persistInt(value);
			}
		}
	}
}
