/*
 * On the dialog button, marks the dashboard as finishing and sends it back to the start screen.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class ConfirmFinishListener implements DialogInterface.OnClickListener {

    final DashboardActivity activity;

    ConfirmFinishListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set first, so it is already true while returnToStart runs.
        activity.finishing = true;
        activity.returnToStart();
    }
}
