/*
 * On a tap, users who are neither pro nor subscribed see the About dialog instead. Everyone else
 * gets a list of stored tracks from the database, with the active one removed, shown as name plus
 * distance. Picking one loads the full track again by id through LapLoader, makes it the race on
 * the service's track manager, and refreshes the top panel. Each database use opens and closes its
 * own connection, so nothing is held open while the dialog is on screen.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.db.LapLoader;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.ui.AboutDialog;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.android.workout.Race;

import java.util.ArrayList;

/**
 * Race against a stored track (pro only): pick one of the latest finished tracks, it becomes the running race.
 */
class StartRaceListener implements View.OnClickListener {

    final TrainingFragment fragment;

    StartRaceListener(TrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final FragmentActivity activity = fragment.getActivity();
        if (!Prefs.isProOrSubscribed(activity)) {
            AboutDialog.show(activity);
            return;
        }
        TrackDatabase db = new TrackDatabase(activity);
        db.open();
        final ArrayList<Track> tracks = Track.loadPage(db, false, 10, 0);
        db.close();
        // only stored, finished tracks: not the one being recorded
        for (int i = tracks.size() - 1; i >= 0; i--)
            if (tracks.get(i).isActive())
                tracks.remove(i);
        // If every track was removed, the dialog opens with an empty list.
        CharSequence[] names = new CharSequence[tracks.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = tracks.get(i).getName() + " " + tracks.get(i).getDistanceLabel();
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppService service = RecordServiceHolder.getService();
                // If the service is gone by the time the user picks, nothing happens, not even the
                // panel refresh.
                if (service == null)
                    return;
                TrackDatabase raceDb = new TrackDatabase(activity);
                raceDb.open();
                // The list is final, so the click handler can index it by the picked position.
                Track track = new LapLoader(raceDb).loadTrack(raceDb, tracks.get(which).getId());
                raceDb.close();
                // If the track cannot be loaded, the current race stays, and the panel is still
                // refreshed.
                if (track != null)
                    service.getTrackManager().setRace(new Race(track));
                fragment.updateTopPanel();
            }
        }).show();
    }
}
