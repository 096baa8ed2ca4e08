/*
 * A dialog preference that edits a wheel circumference typed as a whole number and persists it
 * only when it is valid. The dialog opens showing the stored value, or the circumference from
 * Prefs when nothing is stored yet. When OK is pressed, the text is parsed, checked against 1..max
 * and offered to the change listener before it is saved.
 */
package com.number.picker.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.braretia.android.Prefs;

/**
 * Wheel circumference typed in, stored as an int from 1 to max.
 */
public class WheelSizePreference extends DialogPreference {

	final int max;
	EditText text;

	public WheelSizePreference(Context context, int max, String unit) {
		super(context, null);
		this.max = max;
		// The unit text appears as the dialog message, next to the field.
		setDialogMessage(unit);
	}

	@Override
	protected View onCreateDialogView() {
		text = new EditText(getContext());
		text.setInputType(InputType.TYPE_CLASS_NUMBER);
		text.setText(String.valueOf(getPersistedInt(Prefs.getWheelCircumference(getContext()))));
		return text;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult) return;
		try {
			// The text is trimmed so surrounding spaces still parse. Empty text throws
			// NumberFormatException.
			int value = Integer.parseInt(text.getText().toString().trim());
			// Zero, negative numbers, values above max or a listener veto all leave the stored
			// value unchanged. For example, with max 3000, an entry of 3500 is dropped.
			if (value > 0 && value <= max && callChangeListener(value)) {
				persistInt(value);
			}
		} catch (NumberFormatException e) {
			// not a number: keep the stored size
		}
	}
}
