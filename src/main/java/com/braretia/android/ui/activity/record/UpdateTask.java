/*
 * Gets the service from RecordServiceHolder and does nothing unless the activity is resumed, not
 * finishing and has a value formatter. Otherwise it refreshes the formatter first, then pushes the
 * values to the dashboard pages, updates the signal and battery display, may open the GPS error
 * dialog, and syncs the pause state. Any exception is logged and dropped, so one failed refresh
 * does not stop later ones.
 */
package com.braretia.android.ui.activity.record;

import android.util.Log;

import com.braretia.android.data.ChartData;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.activity.record.fragment.DashboardFragment;

/**
 * One refresh of the dashboard on the main thread: values, signal display, GPS error prompt and pause state.
 */
class UpdateTask implements Runnable {

    final DashboardActivity activity;

    UpdateTask(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppService service = RecordServiceHolder.get();
        if (!activity.resumed || activity.finishing || service == null || activity.valueFormatter == null)
            return;
        try {
            // The formatter has to be refreshed before refreshAll, because the pages copy their
            // text from its arrays.
            activity.valueFormatter.refresh();
            DashboardFragment.refreshAll(activity);
            PositionManager pm = service.getPositionManager();
            ChartData data = service.getTrackManager();
            int battery = data.getBatteryLevel();
            // A negative battery level clears both battery flags. With 15 the low flag is true,
            // with 20 it is false, and with -1 both low and shown are false.
            activity.updateSignalDisplay(pm.getSignalPercent(), pm.getSignalIndex(), battery >= 0 && battery < 20,
                    service.isLive(), service.isDemo(), battery, battery >= 0);
            // The dialog is only requested while dialogShown is false, so an error that lasts does
            // not open the dialog again on every tick.
            if (pm.errorType != PositionManager.ERROR_NONE && !activity.dialogShown)
                activity.showGpsErrorDialog();
            activity.setPaused(activity.isWorkoutPaused());
        } catch (Exception e) {
            Log.e("DashboardActivity", "update failed", e);
        }
    }
}
