/*
 * Plots pace for each track point, divided by 60, against the ChartSeries x axis. Points with
 * speed below 1 are left out, and the title names the reference distance unit.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.bb;
import com.braretia.android.data.TrackPoint;
import com.braretia.common.units.DistanceConverter;
import com.braretia.common.units.PaceCalculator;

public class PaceChart extends ChartSeries
{
	private PaceChart(Resources res, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		super(res, "Area", res.getString(R.string.pace), distanceUnit, greyAxes, seriesColor);
	}
	
	public static ChartSeries create(Resources res, boolean useDistance, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		ChartSeries series = new PaceChart(res, distanceUnit, greyAxes, seriesColor);
		series.setUseDistance(useDistance);
		return series;
	}

	@Override
	protected bb toPoint(TrackPoint tp, double x, int units, boolean isFirst, boolean isLast)
	{
		// Example: a calculator result of 360 becomes 6.0 on the chart.
		double y = PaceCalculator.getPace(units, tp.getSpeed()) / 60D;
		if(tp.getSpeed() < 1)
		{
			// A null return makes fillSeries skip this point.
			return null;
		}
		else
		{
			return new bb(x, y);
		}
	}

	@Override
	public String getTitle()
	{
		return resources.getString(R.string.pace) + " (min per " + DistanceConverter.getUnitLabel(referenceValue) + ")";
	}
}
