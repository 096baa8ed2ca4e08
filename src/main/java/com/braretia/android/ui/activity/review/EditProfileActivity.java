/*
 * Lets the user edit the name, notes, category, location and sharing flags of a stored track.
 * onCreate opens a TrackDatabase, loads the track named by the "trackid" extra and fills the
 * inherited profile form from it. saveProfile writes the edits back into that same Track object,
 * saves it, broadcasts "TrackChange" and closes the screen. The database stays open for the
 * activity's whole life and is closed in onDestroy.
 */
package com.braretia.android.ui.activity.review;

import android.content.Intent;
import android.os.Bundle;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.AbstractProfileActivity;

public class EditProfileActivity extends AbstractProfileActivity
{
	int trackId;
	TrackDatabase dbHelper;
	Track track;

	@Override
	public void saveProfile(String name, String notes, String category, String location,
			boolean profileShareFacebook, boolean profileShareTwitter)
	{
		// The loaded track is changed in place, so the id and any fields not on the form keep
		// their stored values when save() runs.
		track.setName(name);
		track.setNotes(notes);
		track.setCategory(category);
		track.setLocation(location);
		track.setFacebookShared(profileShareFacebook);
		track.setTwitterShared(profileShareTwitter);
		track.save();
		// Receivers registered for "TrackChange", such as the one ReviewDashboardActivity
		// registers, learn that the track was edited.
		sendBroadcast(new Intent("TrackChange"));
		finish();
	}

	@Override
	protected String getButtonText()
	{
		return this.getResources().getString(R.string.update_button);
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// A missing extra gives id 0.
		this.trackId = getIntent().getIntExtra("trackid", 0);
		TrackDatabase db = new TrackDatabase(this);
		db.open();
		dbHelper = db;
		track = Track.load(db, this.trackId);
		setupProfile(track.getName(), track.getNotes(), track.getCategory(), track.getLocation(),
				false, track.isFacebookShared(), track.isTwitterShared());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Any exception from closing is swallowed so that teardown still completes.
			dbHelper.close();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case android.R.id.home:
			// The up button leaves without saving; edits reach the database only through
			// saveProfile.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
