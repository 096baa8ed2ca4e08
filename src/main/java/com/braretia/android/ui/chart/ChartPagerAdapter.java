/*
 * Builds one chart view per ChartWidget up front and hands back those same views by position.
 * createView inflates a container, attaches the widget to its ChartView and renders it.
 * rebuildViews repeats this for every widget, replacing all views.
 */
package com.braretia.android.ui.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import co.fitcloud.R;

import com.artfulbits.aiCharts.ChartView;
import com.artfulbits.aiCharts.b.ba;

import java.util.ArrayList;

public class ChartPagerAdapter extends BaseAdapter
{
	private ChartWidget charts[];
	private Context context;
	private ArrayList<View> views = new ArrayList<View>();
	private boolean dirty;
	
	public ChartPagerAdapter(Context context, ChartWidget charts[], boolean inflate)
	{
		this.context = context;
		this.charts = charts;
		dirty = false;
		rebuildViews();
	}
	
	private View createView(int position, ChartWidget chart)
	{
		View chartContainer = ChartView.inflate(context, R.layout.chartview_container2, null);
		ChartView chartView = (ChartView)chartContainer.findViewById(R.id.chartView);
		// attach must come before render, because render and the default palette both read the
		// attached view.
		chart.attach(chartView);
		chart.render();
		// This runs after render, so a nonzero palette colour replaces the palette that render applied.
		if(chart.getPaletteColor() != 0)
		{
			chartView.a().a(new ba(chart.getPaletteColor()));
		}
        return chartContainer;		
	}
	
	public void rebuildViews()
	{
		// Clearing first keeps each view at the same index as its chart in the array.
		views.clear();
		for(int i = 0; i < charts.length; i++)
		{
			views.add(createView(i, charts[i]));
		}
	}
	
	@Override
	public int getCount()
	{
		return charts.length;
	}

	@Override
	public Object getItem(int position)
	{
		return charts[position];
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the widget's hashCode, so it stays stable for the same widget object.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        // convertView is ignored and nothing is inflated here; each position returns the view
        // prebuilt for it.
        return views.get(position);
	}

}
