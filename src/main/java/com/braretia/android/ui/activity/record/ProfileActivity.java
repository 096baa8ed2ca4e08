/*
 * Fills the profile form from the live track when the held service has one, and from the values
 * last stored in Prefs otherwise. Saving always stores the form values in Prefs. With a service
 * held, it also writes them into the live track. Without one, it starts AppService with this
 * screen's extras and opens the dashboard, passing the indoor flag on. Both paths then close this
 * activity.
 */
package com.braretia.android.ui.activity.record;

import android.content.Intent;
import android.os.Bundle;

import co.fitcloud.R;

import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.AbstractProfileActivity;

/**
 * Before a start: the form for the next track, then starts the recording (forwarding the extras
 * indoor/live/demo/resumeID to AppService) and opens the dashboard. While recording: the live track's profile.
 */
public class ProfileActivity extends AbstractProfileActivity {

    /**
     * Null when no service is held; otherwise this is whatever track the service's track manager
     * returns.
     */
    Track liveTrack() {
        AppService service = RecordServiceHolder.get();
        return service == null ? null : service.getTrackManager().getTrack();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Track track = liveTrack();
        // A live track fills the form from its own fields. Without one, the name starts empty and
        // the other fields come from Prefs.
        if (track != null)
            setupProfile(track.getName(), track.getNotes(), track.getCategory(), track.getLocation(), false,
                    track.isFacebookShared(), track.isTwitterShared());
        else
            setupProfile("", Prefs.getNotes(this), Prefs.getCategory(this), Prefs.getLocation(this), true,
                    Prefs.getFacebook(this), Prefs.getTwitter(this));
    }

    @Override
    protected String getButtonText() {
        // The label shows update when a service is held and start otherwise, matching the branch
        // saveProfile takes.
        return getString(RecordServiceHolder.isAvailable() ? R.string.update_button : R.string.recscreens_start);
    }

    @Override
    public void saveProfile(String name, String notes, String category, String location, boolean shareFacebook, boolean shareTwitter) {
        Prefs.setNotes(this, notes);
        Prefs.setCategory(this, category);
        Prefs.setLocation(this, location);
        Prefs.setFacebook(shareFacebook, this);
        Prefs.setTwitter(shareTwitter, this);
        // A held service with no track changes only Prefs.
        if (RecordServiceHolder.isAvailable()) {
            Track track = liveTrack();
            if (track != null) {
                track.setName(name);
                track.setNotes(notes);
                track.setCategory(category);
                track.setLocation(location);
                track.setFacebookShared(shareFacebook);
                track.setTwitterShared(shareTwitter);
                track.save();
            }
        } else {
            Intent service = new Intent(this, AppService.class);
            // All extras are forwarded unchanged, so the service receives indoor, live, demo or
            // resumeID as this screen got them.
            if (getIntent().getExtras() != null)
                service.putExtras(getIntent().getExtras());
            startService(service);
            Intent dashboard = new Intent(this, DashboardActivity.class);
            // Only indoor is passed on to the dashboard, and it defaults to false.
            dashboard.putExtra("indoor", getIntent().getBooleanExtra("indoor", false));
            startActivity(dashboard);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
