/*
 * Shows one chart of a stored track full screen. The "trackid" extra picks the track and the
 * "chartid" extra picks the chart kind. The chart is built, attached to the ChartView and
 * rendered, and only then filled with the track's points, plotted against distance or time
 * according to the plot-distance preference. If the track cannot be loaded, the screen logs the id
 * and starts StartUpActivity instead. The database is opened just for loading and is closed on
 * both paths.
 */
package com.braretia.android.ui.activity.review;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import co.fitcloud.R;

import com.artfulbits.aiCharts.ChartView;
import com.braretia.android.Prefs;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.ui.activity.AbstractBigChartActivity;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.chart.AltitudeChart;
import com.braretia.android.ui.chart.BreathingRateChart;
import com.braretia.android.ui.chart.CadenceChart;
import com.braretia.android.ui.chart.ChartSeries;
import com.braretia.android.ui.chart.HeartRateChart;
import com.braretia.android.ui.chart.PaceChart;
import com.braretia.android.ui.chart.SkinTemperatureChart;
import com.braretia.android.ui.chart.SpeedChart;

public class ReviewBigChartActivity extends AbstractBigChartActivity {
    private Track track;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareChart();
        setContentView(R.layout.big_chartview);
        chartView = (ChartView) findViewById(R.id.chartView);
        // Both extras default to 0, so a missing "chartid" gives the speed chart.
        int trackId = getIntent().getIntExtra("trackid", 0);
        int chartType = getIntent().getIntExtra("chartid", 0);
        TrackDatabase dbHelper = new TrackDatabase(this);
        // The handle returned by open() replaces the local reference and is the one that is read
        // from and closed.
        dbHelper = dbHelper.open();
        track = Track.load(dbHelper, trackId);
        TrackPoint[] series = null;
        // When the track is missing, no chart is built and the ChartView stays empty; this
        // activity does not call finish() itself.
        if (track == null) {
            Log.e("ReviewBigChartActivity", "Track Not Found: " + trackId);
            dbHelper.close();
            Intent intent = new Intent();
            intent.setClass(this, StartUpActivity.class);
            startActivity(intent);
        } else {
            if (Prefs.featureDisabled()) {
                Log.i("ReviewBigChartActivity", "got track");
            }
            boolean plotDistance = Prefs.getPlotDistance(this);
            Resources resources = getResources();
            // Chart ids map as 0 speed, 1 pace, 2 altitude, 3 cadence, 5 breathing rate and 6 skin
            // temperature. Any other value, 4 included, falls through to the heart rate chart.
            if (chartType == 0) {
                chart = SpeedChart.create(resources,
                        plotDistance,
                        track.getUnitType(),
                        false, 0);
            } else if (chartType == 2) {
                chart = AltitudeChart.create(resources,
                        plotDistance,
                        track.getUnitType(),
                        false, 0);
            } else if (chartType == 1) {
                chart = PaceChart.create(resources,
                        plotDistance,
                        track.getUnitType(),
                        false, 0);
            } else if (chartType == 3) {
                chart = CadenceChart.create(resources,
                        plotDistance,
                        track.getUnitType(),
                        false, 0);
            } else if (chartType == 5) {
                chart = BreathingRateChart.create(resources,
                        plotDistance,
                        track.getUnitType(),
                        false, 0);
            } else if (chartType == 6) {
                chart = SkinTemperatureChart.create(resources,
                        plotDistance,
                        track.getUnitType(),
                        false,
                        0);
            } else {
                // This is the only chart factory that also takes the activity itself.
                chart = HeartRateChart.create(this, resources,
                        plotDistance,
                        track.getUnitType(),
                        false, 0);
            }
            // The x axis follows the same preference that was passed to the chart factory, so the
            // axis and the series agree. For example, with plotDistance true the speed chart gets
            // the distance points.
            if (plotDistance) {
                series = ChartData.fromPoints(track.getDistancePoints());
            } else {
                series = ChartData.fromPoints(track.getTimePoints());
            }
            chart.attach(chartView);
            // render() is called before any series is set. The points are handed over afterwards
            // through ChartSeries.
            chart.render();
            ((ChartSeries) chart).updateSeries(series, track.getUnitType());
            finishChart();
            // The database is closed only after the point arrays have been read from the track.
            dbHelper.close();
        }
    }
}
