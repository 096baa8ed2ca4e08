/*
 * Applies a choice from an orientation list. The clicked index picks both the name stored in Prefs
 * and the screen orientation requested.
 */
package com.braretia.android.ui.activity.record;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.braretia.android.Prefs;

class OrientationListener implements DialogInterface.OnClickListener {

    /**
     * Both arrays are indexed by the dialog's item position, so they must keep the same order as
     * the list shown.
     */
    static final String[] names = {"auto", "portrait", "landscape"};
    static final int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};

    final DashboardActivity activity;
    final int current;

    OrientationListener(DashboardActivity activity, int current) {
        this.activity = activity;
        this.current = current;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choosing the entry that is already current only closes the dialog, with nothing stored
        // or changed.
        if (which != current) {
            Prefs.setOrientation(activity, names[which]);
            activity.setRequestedOrientation(orientations[which]);
        }
        dialog.dismiss();
    }
}
