/*
 * Plots each track point's breathing rate, unconverted, against the time or distance x value from
 * ChartSeries. The private constructor leaves create as the only way to build one, and create sets
 * the x mode.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.bb;
import com.braretia.android.data.TrackPoint;

public class BreathingRateChart extends ChartSeries
{
	private BreathingRateChart(Resources res, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		super(res, "Area", res.getString(R.string.breathing_rate), distanceUnit, greyAxes, seriesColor);
	}
	
	public static ChartSeries create(Resources res, boolean useDistance, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		ChartSeries series = new BreathingRateChart(res, distanceUnit, greyAxes, seriesColor);
		series.setUseDistance(useDistance);
		return series;
	}

	@Override
	protected bb toPoint(TrackPoint tp, double x, int distanceUnit, boolean isFirst, boolean isLast)
	{
		// The unit argument is ignored. The y value is the raw rate, which the title labels BPM,
		// and every track point yields a point.
		return new bb(x, tp.getBreathingRate());
	}
	
	@Override
	public String getTitle()
	{
		return resources.getString(R.string.breathing_rate) + " (BPM)";
	}
}
