/*
 * Plots raw skin temperature for each track point against the ChartSeries x axis. create builds
 * the chart and sets the x mode.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.bb;
import com.braretia.android.data.TrackPoint;

public class SkinTemperatureChart extends ChartSeries
{
	private SkinTemperatureChart(Resources res, int distanceUnit, boolean greyAxes, int seriesColor, String label)
	{
		super(res, "Area", res.getString(R.string.skin_temperature), distanceUnit, greyAxes, seriesColor);
	}
	
	public static ChartSeries create(Resources res, boolean useDistance, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		String label = res.getString(R.string.skin_temp_chart);
		ChartSeries series = new SkinTemperatureChart(res, distanceUnit, greyAxes, seriesColor, label);
		series.setUseDistance(useDistance);
		return series;
	}

	@Override
	protected bb toPoint(TrackPoint tp, double x, int distanceUnit, boolean isFirst, boolean isLast)
	{
		// The unit argument is ignored and the value is not converted, and the title carries no
		// unit suffix.
		return new bb(x, tp.getSkinTemperature());
	}
	
	@Override
	public String getTitle()
	{
		return resources.getString(R.string.skin_temperature);
	}
}
