/*
 * Plots speed, converted by SpeedFormat into the chart's distance unit, against the ChartSeries x
 * axis, with a title naming that unit.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.bb;
import com.braretia.android.data.TrackPoint;
import com.braretia.common.format.SpeedFormat;

public class SpeedChart extends ChartSeries
{
	private SpeedChart(Resources res, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		super(res, "Area", res.getString(R.string.speed), distanceUnit, greyAxes, seriesColor);
	}
	
	public static ChartSeries create(Resources res, boolean useDistance, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		ChartSeries series = new SpeedChart(res, distanceUnit, greyAxes, seriesColor);
		series.setUseDistance(useDistance);
		return series;
	}

	@Override
	protected bb toPoint(TrackPoint tp, double x, int units, boolean isFirst, boolean isLast)
	{
		// fillSeries passes the same unit it has just stored in referenceValue, so the values and
		// the title's unit label agree.
		double y = SpeedFormat.convert(units, tp.getSpeed());		
		return new bb(x, y);		
	}

	@Override
	public String getTitle()
	{
		return resources.getString(R.string.speed) + " (" + SpeedFormat.getUnitLabel(referenceValue) + ")";
	}
}
