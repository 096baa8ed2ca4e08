/*
 * Each page takes its chart index from its arguments; the chart type comes from Prefs by page and
 * profile, and defaults to the index modulo 7. showChart builds a series with createChart,
 * attaches it to the layout's ChartView and renders it. While the page is resumed, the fragment
 * posts itself to a main-thread Handler and reposts every 1000 ms, feeding the session's points
 * from RecordServiceHolder into the series. The options menu can add or remove chart pages through
 * the activity, or choose a chart type, which is saved and shown at once.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.android.ui.chart.AltitudeChart;
import com.braretia.android.ui.chart.BreathingRateChart;
import com.braretia.android.ui.chart.CadenceChart;
import com.braretia.android.ui.chart.ChartSeries;
import com.braretia.android.ui.chart.HeartRateChart;
import com.braretia.android.ui.chart.PaceChart;
import com.braretia.android.ui.chart.SkinTemperatureChart;
import com.braretia.android.ui.chart.SpeedChart;

/**
 * One live chart page: the chart chosen for this page over the points recorded so far, redrawn each second.
 */
public class LiveChartFragment extends SherlockFragment implements Runnable {

    int chartNo;
    int chartType;
    ChartSeries chart;
    View rootView;
    /**
     * The Handler is created when the fragment is constructed, so run executes on that thread's
     * looper.
     */
    Handler handler = new Handler();
    /**
     * This flag stops a run that has already started from posting again after onPause.
     */
    boolean resumed;

    public static LiveChartFragment newInstance(int chartNo) {
        LiveChartFragment fragment = new LiveChartFragment();
        Bundle args = new Bundle();
        args.putInt("chartNo", chartNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Types 1 to 6 each pick one chart; 0 and any other value give the speed chart. Whether the
     * x-axis is distance is read from Prefs on every call.
     */
    static ChartSeries createChart(android.content.Context context, int type, int unit) {
        Resources res = context.getResources();
        boolean useDistance = Prefs.getPlotDistance(context);
        switch (type) {
            case 1: return PaceChart.create(res, useDistance, unit, false, 0);
            case 2: return AltitudeChart.create(res, useDistance, unit, false, 0);
            case 3: return CadenceChart.create(res, useDistance, unit, false, 0);
            case 4: return HeartRateChart.create(context, res, useDistance, unit, false, 0);
            case 5: return BreathingRateChart.create(res, useDistance, unit, false, 0);
            case 6: return SkinTemperatureChart.create(res, useDistance, unit, false, 0);
            default: return SpeedChart.create(res, useDistance, unit, false, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chartNo = getArguments().getInt("chartNo");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.chartview_container2, container, false);
        // Default example: chart page 8 gives 8 % 7 = 1, which is the pace chart.
        showChart(Prefs.getChartItem(getActivity(), chartNo, chartNo % 7, Prefs.getCurrentCategoryProfile(getActivity())));
        return rootView;
    }

    void showChart(int type) {
        // The type is kept so the chooser dialog can preselect it.
        chartType = type;
        // A new series is built on every change, using the current units index.
        chart = createChart(getActivity(), type, Prefs.getCurrentUnitsIndex(getActivity()));
        chart.attach((ChartView) rootView.findViewById(R.id.chartView));
        chart.render();
    }

    /** Redraws the series from the session's points; reposts itself while resumed. */
    @Override
    public void run() {
        if (!resumed)
            return;
        // With no service, this tick draws nothing, but the page still reposts and tries again a
        // second later.
        if (RecordServiceHolder.get() != null) {
            ChartData data = RecordServiceHolder.get().getTrackManager();
            // All recorded points are converted and passed in again on every tick, not only the
            // new ones.
            chart.updateSeries(ChartData.toPoints(data.getPoints()), data.getUnitSystem());
        }
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The first run is posted, not called directly, so it runs after onResume has returned.
        handler.post(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Removing the callbacks drops the tick that is waiting, so the chain stops until the next
        // onResume.
        handler.removeCallbacks(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.recscreens_chart_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DashboardActivity activity = (DashboardActivity) getActivity();
        if (item.getItemId() == R.id.recscreensAddChart) {
            activity.nextSecondaryTab();
            return true;
        }
        if (item.getItemId() == R.id.recscreensRemoveChart) {
            activity.previousSecondaryTab();
            return true;
        }
        if (item.getItemId() == R.id.recscreensChooseChart) {
            // There are seven entries, one for each type 0 to 6 in createChart; each title comes
            // from a chart built only to read it.
            CharSequence[] names = new CharSequence[7];
            for (int i = 0; i < names.length; i++)
                names[i] = createChart(activity, i, Prefs.getCurrentUnitsIndex(activity)).getTitle();
            new AlertDialog.Builder(activity).setSingleChoiceItems(names, chartType, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is saved before showChart, so the page shows it now and keeps it
                    // when the page is recreated.
                    Prefs.setChartItem(getActivity(), chartNo, which, Prefs.getCurrentCategoryProfile(getActivity()));
                    showChart(which);
                    dialog.dismiss();
                }
            }).show();
            return true;
        }
        return false;
    }
}
