/*
 * Edits the notes of the current recording. onCreate loads them from the service's track, or from
 * the saved notes preference when there is no track yet. onPause writes changed text to the
 * preference and, when a track exists, to the track, which it then saves.
 */
package com.braretia.android.ui.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.StartUpActivity;

public class NotesActivity extends SherlockActivity {
    private EditText notesEditor;
    private String originalNotes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a service it redirects and finishes, leaving notesEditor null so onPause returns
        // at once.
        if (!RecordServiceHolder.isAvailable()) {
            Intent intent = new Intent();
            intent.setClass(this, StartUpActivity.class);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.notes);
            ActionBar mActionBar = getSupportActionBar();
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            try {
                AppService appService = RecordServiceHolder.get();
                ChartData trackManager = appService.getTrackManager();
                Track track = trackManager.getTrack();
                notesEditor = (EditText) findViewById(R.id.notestext);
                if (track != null) {
                    originalNotes = track.getNotes();
                    notesEditor.setText(originalNotes);
                } else {
                    // With no track the comparison baseline is empty while the editor shows the
                    // saved notes, so on pause any non-empty text is written back.
                    originalNotes = "";
                    notesEditor.setText(Prefs.getNotes(this));
                }

            } catch (Throwable th) {
                // notes stay empty if the track cannot be read
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (notesEditor == null) {
            return;
        }
        AppService appService = RecordServiceHolder.get();
        final String notes = notesEditor.getText().toString();
        // Unchanged text is not saved. AppService resets this preference when it shuts down in
        // state 5.
        if (!originalNotes.equals(notes)) {
            try {
                ChartData trackManager = appService.getTrackManager();
                Track track = trackManager.getTrack();
                Prefs.setNotes(this, notes);
                if (track != null) {
                    track.setNotes(notes);
                    track.save();
                }
                Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            } catch (Throwable th) {
                // saving notes is best effort
            }
        }
    }
}
