/*
 * Dismisses a position error dialog. It marks the dashboard so it shows no more prompts and resets
 * the held service's error type to ERROR_NONE.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

import com.braretia.android.manager.PositionManager;

class IgnoreErrorListener implements DialogInterface.OnClickListener {

    final DashboardActivity activity;

    IgnoreErrorListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no further prompts for this dashboard
        activity.dialogShown = true;
        AppService service = RecordServiceHolder.get();
        // With no service held, only the flag is set and the dialog is dismissed.
        if (service != null)
            service.getPositionManager().errorType = PositionManager.ERROR_NONE;
        dialog.dismiss();
    }
}
