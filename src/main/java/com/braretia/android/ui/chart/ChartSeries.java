/*
 * Base for charts that plot one value per track point. fillSeries picks an x scale from the last
 * track point, converts each point's elapsed time or distance to that scale, and gets the y value
 * from the subclass's toPoint. updateSeries empties the main series, lets subclasses empty theirs
 * through resetSeries, refills and redraws; it does nothing until a chart view is attached.
 * unitLevel and referenceValue are shared with getAxisTitle and the subclass titles, so labels are
 * refreshed whenever either one changes.
 */
package com.braretia.android.ui.chart;

import android.content.res.Resources;

import co.fitcloud.R;

import com.artfulbits.aiCharts.b.ba;
import com.artfulbits.aiCharts.b.bb;
import com.artfulbits.aiCharts.b.be;
import com.braretia.android.data.TrackPoint;
import com.braretia.common.units.DistanceConverter;

public abstract class ChartSeries extends ChartWidget
{
	protected boolean useDistance;
	/**
	 * Scale code as listed in fillSeries; it starts at 0, seconds.
	 */
	private int unitLevel;
	
	public ChartSeries(Resources resources, String name, String subtitle, int axisUnit, boolean greyAxes, int seriesColor)
	{
		super(resources, name, subtitle, axisUnit, greyAxes, seriesColor);
	}
	
	/**
	 * Returns x in the scale chosen by unitLevel. Level 3 leaves metres as they are, level 4
	 * converts them to the reference unit, and time is divided down, so 7200 s at level 2 gives
	 * 2.0 hours.
	 */
	protected double valueOf(TrackPoint tp)
	{
		double x;
		if(useDistance)
		{
			x = tp.getDistance();
			if(unitLevel == 4)
			{
				x = DistanceConverter.convert(x, referenceValue);
			}
		}
		else
		{
			x = tp.getElapsedTime();
			if(unitLevel == 2)
			{
				x = x / 3600D;
			}
			else if(unitLevel == 1)
			{
				x = x / 60D;
			}
		}
		return x;		
	}
	
	protected abstract bb toPoint(TrackPoint tp, double x, int distanceUnit, boolean isFirst, boolean isLast);
	
	public void setUseDistance(boolean useDistance)
	{
		this.useDistance = useDistance;
	}
	
	public boolean fillSeries(be series, TrackPoint trackPoints[], int distanceUnit)
	{
		boolean valid = false;
		if(trackPoints == null || trackPoints.length <= 0)
		{
			return valid;
		}
		// Only the last point is checked when choosing the scale.
		TrackPoint lastPoint = trackPoints[trackPoints.length - 1];
		// unit levels: 0 seconds, 1 minutes, 2 hours, 3 metres, 4 distance unit
		int newunit;
		if(useDistance)
		{
			// Example: with distanceUnit 0, a last point at 1500 m selects level 4 and one at 800
			// m selects level 3, while distanceUnit 1 always selects level 4.
			if(distanceUnit == 1 || lastPoint.getDistance() > 1000D)
			{
				newunit = 4;
			}
			else
			{
				newunit = 3;
			}
		}
		else if(lastPoint.getElapsedTime() > 10800)
		{
			newunit = 2;
		}
		else if(lastPoint.getElapsedTime() > 300)
		{
			newunit = 1;
		}
		else
		{
			newunit = 0;
		}
		
		// Titles depend on both the scale and the reference unit, so a change in either redraws
		// them. refreshLabels needs render to have run first.
		boolean refresh = false;
		if(unitLevel != newunit)
		{
			this.unitLevel = newunit;
			refresh = true;
		}

		if(distanceUnit != referenceValue)
		{
			referenceValue = distanceUnit;
			refresh = true;
		}

		if(refresh)
		{
			refreshLabels();
		}

		int size = trackPoints.length;
		for(int i = 0; i < size; i++) 
		{
		    TrackPoint tp = trackPoints[i];
			double x = valueOf(tp);
			bb point = toPoint(tp, x, distanceUnit, i == 0, i ==size - 1);
			// toPoint may return null, as PaceChart does at low speed, and that point is then left
			// out.
			if(point != null)
			{
				series.b(point);
				// The result becomes true only if some added point passes this check, so a null or
				// empty array returns false.
				if(point.a(0) != 0.0D)
				{
					valid = true;
				}
			}
		}
		return valid;
	}
	
	public boolean updateSeries(TrackPoint trackPoints[], int distanceUnit)
	{
		boolean ok = false;
		// Until attach has set chartView this returns false without touching any series.
		if(chartView != null)
		{
			series.d();
			resetSeries();
			ok = fillSeries(series, trackPoints, distanceUnit);
			chartView.invalidate();
		}
		return ok;
	}
	
	@Override
	public ba createPalette()
	{
		return new ba(resources.getIntArray(R.array.solid_palette));
	}

	@Override
	public String getAxisTitle()
	{
		// The "(m)" suffix means metres in distance mode and minutes in time mode.
		String title;
		if(useDistance)
		{
			String label = resources.getString(R.string.chart_distance);
			title = label + " (m)";
			if(unitLevel == 4)
			{
				title = label + " (" + DistanceConverter.getUnitLabel(referenceValue) + ")";
			}
		}
		else // time mode
		{
			String label = resources.getString(R.string.chart_time);
			title = label + " (s)";
			if(unitLevel == 2)
			{
				title = label + " (h)";
			}
			else if(unitLevel == 1)
			{
				title = label + " (m)";
			}
		}
		return title;
	}
	
	/**
	 * Empty hook that runs before each refill. HeartRateChart overrides it to empty its zone
	 * bands.
	 */
	public void resetSeries()
	{
	}

	
}
