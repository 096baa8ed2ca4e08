package com.braretia.android.ui;

import android.content.Context;

import com.number.picker.preference.HeartRateAlarmPreference;
import com.braretia.common.units.DistanceFormat;

public class WeightRangePicker extends HeartRateAlarmPreference
{
	public WeightRangePicker(Context context, int min, int max, int defaultValue, String key)
	{
		super(context, min, max, defaultValue, key);
	}
	
	@Override
	protected void buildValues()
	{
		int i = this.min;
		int j = i;
		int k = 0;
		// The array holds max - min + 1 labels. An empty range (max == min - 1) gives an empty
		// array, and max below that throws.
		values = new String[1 + (max - this.min)];
		while (j <= max)
		{
			// The pound figure is kg × 2.2. For 50 it is 110, formatted with 0 as the digit
			// argument.
			values[k] = j + "kg " + DistanceFormat.format(j * 2.2D, 0) + "lb";
			j++;
			k++;
		}
	}
}
