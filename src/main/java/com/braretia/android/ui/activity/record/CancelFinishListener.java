/*
 * Only dismisses the dialog on click; the activity argument is not kept.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnClickListener {

    CancelFinishListener(DashboardActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
