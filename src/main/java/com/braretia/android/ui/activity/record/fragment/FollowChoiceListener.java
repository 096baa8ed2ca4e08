/*
 * Map choice listener: item 0 turns following on, any other item turns it off, and then the dialog
 * closes.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

class FollowChoiceListener implements DialogInterface.OnClickListener {

    final TrackMapFragment fragment;

    FollowChoiceListener(TrackMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.followMe = which == 0;
        dialog.dismiss();
    }
}
