/*
 * If a service is held, asks its position manager to restart, then dismisses the dialog. The
 * activity argument is unused.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class RestartGpsListener implements DialogInterface.OnClickListener {

    RestartGpsListener(DashboardActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppService service = RecordServiceHolder.get();
        if (service != null)
            service.getPositionManager().restart();
        dialog.dismiss();
    }
}
