/*
 * Plots each track point's altitude against the x value that ChartSeries computes, converting it
 * with the unit code fillSeries passes in. The title names the unit from referenceValue. Instances
 * come only from create, which also fixes the time or distance x mode.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.bb;
import com.braretia.android.data.TrackPoint;
import com.braretia.common.units.AltitudeConverter;

public class AltitudeChart extends ChartSeries
{
	private AltitudeChart(Resources res, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		super(res, "Area", res.getString(R.string.altitude), distanceUnit, greyAxes, seriesColor);
	}
	
	public static ChartSeries create(Resources res, boolean useDistance, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		ChartSeries series = new AltitudeChart(res, distanceUnit, greyAxes, seriesColor);
		series.setUseDistance(useDistance);
		return series;
	}

	@Override
	protected bb toPoint(TrackPoint tp, double x, int units, boolean isFirst, boolean isLast)
	{
		// The altitude is narrowed to float before AltitudeConverter sees it.
		double y = AltitudeConverter.convert(units, (float)tp.getAltitude());
		return new bb(x, y);
	}
	
	@Override
	public String getTitle()
	{
		// fillSeries copies the unit into referenceValue before plotting, so this label matches
		// the converted values from the last fill.
		return resources.getString(R.string.altitude) + " (" + AltitudeConverter.getUnitLabel(referenceValue) + ")";
	}
}
