package com.braretia.android.ui.activity.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the dashboard on a "FinishWorkout" broadcast; the service may already be gone.
 */
class FinishReceiver extends BroadcastReceiver {

    final DashboardActivity activity;

    FinishReceiver(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
