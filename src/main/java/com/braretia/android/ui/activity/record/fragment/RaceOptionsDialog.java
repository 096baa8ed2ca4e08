/*
 * Builds a yes or no dialog and is itself the listener for the positive button. That button clears
 * the race on the track manager of the bound service and then refreshes the training fragment's
 * top panel. The negative button has no listener, so it only closes the dialog.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import co.fitcloud.R;

import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;

/**
 * Options for the running race: clear it.
 */
class RaceOptionsDialog implements DialogInterface.OnClickListener {

    final TrainingFragment fragment;

    RaceOptionsDialog(TrainingFragment fragment) {
        this.fragment = fragment;
    }

    Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.recscreens_race_options);
        builder.setMessage(R.string.recscreens_clear_race_question);
        builder.setPositiveButton(R.string.recscreens_clear_race, this);
        builder.setNegativeButton(R.string.no, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppService service = RecordServiceHolder.getService();
        // With no service the race is left as it is, but the top panel is still refreshed.
        if (service != null)
            service.getTrackManager().setRace(null);
        fragment.updateTopPanel();
    }
}
