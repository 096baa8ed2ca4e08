/*
 * Plots heart rate over a track on top of six stacked zone bands. The bands come from the user's
 * age, rest and maximum heart rates and the Karvonen setting, read from Prefs once at
 * construction. configureSeries adds the band series ahead of the main series, and toPoint adds
 * band points only at the first and last track points, so each band is a flat strip across the
 * whole x range. resetSeries empties every band so that updateSeries can refill them without
 * doubling.
 */
package com.braretia.android.ui.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.d.aj;
import com.braretia.android.Prefs;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.manager.HeartRateZones;

public class HeartRateChart extends ChartSeries
{	
	HeartRateZones heartRateZones;
	protected be redlineSeries;
	protected be anaerobicSeries;
	protected be aerobicSeries;
	protected be fatBurnSeries;
	protected be warmupSeries;
	protected be restSeries;

	private HeartRateChart(Context context, Resources res, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		super(res, "Area", res.getString(R.string.heart_rate), distanceUnit, greyAxes, seriesColor);
		// Zone limits are fixed here, so a later settings change needs a new instance.
		heartRateZones = new HeartRateZones(Prefs.getUserAge(context), Prefs.getRestHeartRate(context), Prefs.getMaxHeartRate(context), Prefs.getUseKarvonen(context));
	}
	
	public static ChartSeries create(Context context, Resources res, boolean useDistance, int distanceUnit, boolean greyAxes, int seriesColor)
	{
		ChartSeries series = new HeartRateChart(context, res, distanceUnit, greyAxes, seriesColor);
		series.setUseDistance(useDistance);
		return series;
	}

	@Override
	protected final bb toPoint(TrackPoint tp, double x, int distanceUnit, boolean isFirst, boolean isLast)
	{
		// zone bands are stacked, so each one holds only the height of its own zone
		if(isFirst || isLast)
		{
			// Example: with redlineStart 180 and maxHeartRate 190 this band is 10 high. Because
			// rest reaches warmupStart and each band above adds its own height, the top of the
			// stack equals maxHeartRate.
			redlineSeries.b(new bb(x, heartRateZones.maxHeartRate - heartRateZones.redlineStart));
			anaerobicSeries.b(new bb(x, heartRateZones.redlineStart - heartRateZones.anaerobicStart));
			aerobicSeries.b(new bb(x, heartRateZones.anaerobicStart - heartRateZones.aerobicStart));
			fatBurnSeries.b(new bb(x, heartRateZones.aerobicStart - heartRateZones.fatBurnStart));
			warmupSeries.b(new bb(x, heartRateZones.fatBurnStart - heartRateZones.warmupStart));
			restSeries.b(new bb(x, heartRateZones.warmupStart));
		}
		if(redlineSeries.a() > 2)
		{
			Log.i("Chart", "zone points " + redlineSeries.a());
		}
		// The returned heart rate point goes to the main series, which render added after all the
		// bands.
		return new bb(x, tp.getHeartRate());
	}

	@Override
	public String getTitle()
	{
		return resources.getString(R.string.heart_rate) + " (BPM)";
	}
	
	@Override
	public void configureSeries(az seriesCollection)
	{	
		// The bands are added from rest up to redline, which sets the stacking order and the order
		// palette colours are used in.
		bh series = new bh("rest", aj.v);
		seriesCollection.add(series);
		restSeries = series.y();
		series = new bh("warmup", aj.v);
		seriesCollection.add(series);
		warmupSeries = series.y();
		series = new bh("fatburn", aj.v);
		seriesCollection.add(series);
		fatBurnSeries = series.y();
		series = new bh("aerobic", aj.v);
		seriesCollection.add(series);
		aerobicSeries = series.y();
		series = new bh("anerobic", aj.v);
		seriesCollection.add(series);
		anaerobicSeries = series.y();
		series = new bh("redline", aj.v);
		seriesCollection.add(series);
		redlineSeries = series.y();
	}
	
	@Override
	public ba createPalette()
	{
		return new ba(resources.getIntArray(R.array.hr_palette_chart));
	}
	
	@Override
	public int getSeriesColor()
	{
		// White replaces the default series colour for the heart rate line drawn over the bands.
		return Color.WHITE;
	}
	
	@Override
	public void resetSeries()
	{
		// The band fields are set by configureSeries during render, so this needs render to have
		// run.
		redlineSeries.d();
		anaerobicSeries.d();
		aerobicSeries.d();
		fatBurnSeries.d();
		warmupSeries.d();
		restSeries.d();
	}
}
