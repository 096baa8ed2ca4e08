package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener {

    final DashboardActivity activity;

    CancelFinishListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
