/*
 * Base for full-screen chart activities, whose subclasses own chartView and chart.
 */
package com.braretia.android.ui.activity;

import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Window;
import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.ui.chart.ChartWidget;

/**
 * Full-screen host of one chart: prepareChart before setContentView, finishChart once the series is
 * filled.
 */
public abstract class AbstractBigChartActivity extends SherlockActivity {
	protected ChartView chartView;
	protected ChartWidget chart;

	protected void prepareChart() {
		// Window features must be requested before content is set, which is why prepareChart comes
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	protected void finishChart() {
		// Needs chartView to be assigned already, and redraws it with the filled series.
		chartView.invalidate();
	}
}
