/*
 * Fills the picker's value list with one label per whole kilogram from min to max inclusive, each
 * followed by an approximate pound figure.
 */
package com.braretia.android.ui;

import android.content.Context;

import com.number.picker.preference.HeartRateAlarmPreference;
import com.braretia.common.units.DistanceFormat;

public class WeightRangePicker extends HeartRateAlarmPreference
{
	public WeightRangePicker(Context context, int min, int max, int hint, String label)
	{
		super(context, min, max, hint, label);
	}
	
	@Override
	protected void buildValues()
	{
		int kg = this.min;
		int index = 0;
		// The range is inclusive: min 50 and max 52 give three entries.
		values = new String[1 + (max - this.min)];
		while (kg <= max)
		{
			// For 50 kg the pound part formats 110.0 with no decimals.
			values[index] = kg + "kg " + DistanceFormat.format(kg * 2.2D, 0) + "lb";
			kg++;
			index++;
		}
	}
}
