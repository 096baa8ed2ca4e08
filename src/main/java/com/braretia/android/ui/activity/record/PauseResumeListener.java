/*
 * Toggles the recording between paused and running through the held service's position manager,
 * then sets the dashboard to match.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

import com.braretia.android.manager.PositionManager;

class PauseResumeListener implements DialogInterface.OnClickListener {

    final DashboardActivity activity;

    PauseResumeListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppService service = RecordServiceHolder.get();
        if (service != null) {
            PositionManager pm = service.getPositionManager();
            if (activity.isWorkoutPaused())
                pm.resume();
            else
                pm.pause();
        }
        // The state is read again after the toggle, so the dashboard shows the state the activity
        // now reports. Without a service, nothing toggles and the old state is applied again.
        activity.setPaused(activity.isWorkoutPaused());
    }
}
