/*
 * Plots cadence for each track point against the time or distance x axis from ChartSeries, under a
 * fixed SPM title. create is the only entry point and sets the x mode.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.bb;
import com.braretia.android.data.TrackPoint;

public class CadenceChart extends ChartSeries
{
	private CadenceChart(Resources res, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		super(res, "Area", res.getString(R.string.cadence), distanceUnit, greyAxes, seriesColor);
	}
	
	public static ChartSeries create(Resources res, boolean useDistance, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		ChartSeries series = new CadenceChart(res, distanceUnit, greyAxes, seriesColor);
		series.setUseDistance(useDistance);
		return series;
	}

	@Override
	protected bb toPoint(TrackPoint tp, double x, int distanceUnit, boolean isFirst, boolean isLast)
	{
		// Raw cadence with no unit conversion, and no point is dropped, so the series has one
		// point per track point.
		return new bb(x, tp.getCadence());
	}
	
	@Override
	public String getTitle()
	{
		return resources.getString(R.string.cadence) + " (SPM)";
	}
}
