/*
 * Holds one chart's settings and, once attach and render have run, the chart view and the main
 * series built inside it. render clears the view's series collection, lets a subclass add its own
 * series through configureSeries ahead of the main one, then applies the palette, series colour,
 * titles and text sizes, and finally sets visibility. The series fields and refreshLabels are
 * usable only after render, and render only after attach. Subclasses supply the title and axis
 * title, and may replace the palette or series colour.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.az;
import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.be;
import com.artfulbits.aiCharts.b.bh;
import com.artfulbits.aiCharts.b.f;
import com.artfulbits.aiCharts.b.m;
import com.artfulbits.aiCharts.d.aj;

public abstract class ChartWidget
{
	protected ChartView chartView;
	protected be series;
	protected bh mainSeries;	
	protected int referenceValue;
	protected String name;
	protected float textScale;
	protected Resources resources;
	protected String subtitle;
	protected boolean hideLabels;
	protected boolean greyAxes;
	protected int paletteColor;
	/**
	 * getSeriesColor returns this constant unless a subclass overrides it. The seriesColor
	 * constructor argument is stored in paletteColor, not here.
	 */
	public static final int seriesColor = Color.parseColor("#23B4F1");
	protected boolean ready;
	/**
	 * render reads this flag to show or hide the view, so it has to be set before render for it to
	 * apply there.
	 */
	boolean visible = true;
	
	public ChartWidget(Resources resources, String name, String subtitle, int referenceValue, boolean greyAxes, int seriesColor)
	{
		// This form leaves axis labels shown.
		this(resources, name, subtitle, referenceValue, false, greyAxes, seriesColor);
	}
	
	public ChartWidget(Resources resources, String name, String subtitle, int referenceValue, boolean hideLabels, boolean greyAxes, int seriesColor)
	{
		this.resources = resources;
		this.name = name;
		this.subtitle = subtitle;
		this.referenceValue = referenceValue;
		this.hideLabels = hideLabels;
		this.greyAxes = greyAxes;
		this.paletteColor = seriesColor;
	}

	public abstract String getTitle();
	
	public void attach(ChartView chartView)
	{
		this.chartView = chartView;
	}
	
	public void configureSeries(az seriesCollection)
	{
	}
	
	public ChartView getChartView()
	{
		return chartView;
	}
	
	public ba createPalette()
	{
		// Builds the default palette from the attached view, so it needs attach first.
		return new ba(chartView.a().g().a());
	}
	
	public int getSeriesColor()
	{
		return seriesColor;
	}

	public void render()
	{
		az seriesCollection = chartView.b();
		DisplayMetrics metrics = chartView.getResources().getDisplayMetrics();
		// Text sizes below are 12 times scaledDensity, so they follow the user's font scale: a
		// scaledDensity of 2.0 gives 24 pixels.
		textScale = metrics.scaledDensity;
		seriesCollection.clear();
		mainSeries = new bh("Series1", aj.a(getName()));
		// Subclass series are added before the main series, so they come first in the collection.
		configureSeries(seriesCollection);
		seriesCollection.add(mainSeries);
		series = mainSeries.y();
		// ChartPagerAdapter may replace this palette after render when paletteColor is nonzero.
		chartView.a().a(createPalette());
		mainSeries.b(Integer.valueOf(getSeriesColor()));
		mainSeries.a(aj.a(getName()));
		mainSeries.x().a(getTitle().toUpperCase());
		mainSeries.d().a(getAxisTitle().toUpperCase());
		mainSeries.d().d().setTextSize(12.0f * textScale);
		mainSeries.x().d().setTextSize(12.0f * textScale);
		mainSeries.d().e().setTextSize(12.0f * textScale);
		mainSeries.x().e().setTextSize(12.0f * textScale);
		mainSeries.d().d().setAntiAlias(true);
		mainSeries.x().d().setAntiAlias(true);
		if(hideLabels)
		{
			// With hideLabels set, the axis is switched to draw no labels.
			mainSeries.d().a(m.NoLabels);
		}
		if(greyAxes)
		{
			f axis = mainSeries.d();
			axis.f().setColor(Color.GRAY);
			axis.d().setColor(Color.GRAY);
			axis = mainSeries.x();
			axis.f().setColor(Color.GRAY);
			axis.d().setColor(Color.GRAY);
		}
		chartView.invalidate();

		ready = true;
		if(visible)
		{
			chartView.setVisibility(View.VISIBLE);
		}
		else
		{
			chartView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Uses mainSeries, which is null until render has run.
	 */
	public void refreshLabels()
	{
		mainSeries.x().a(getTitle().toUpperCase());
		mainSeries.d().a(getAxisTitle().toUpperCase());
		chartView.invalidate();
	}

	public String getName()
	{
		return name;
	}

	public abstract String getAxisTitle();
	
	public int getPaletteColor()
	{
		return paletteColor;
	}
}
