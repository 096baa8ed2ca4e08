/*
 * Shows the summary statistics of one recorded track and offers its menu actions. onCreate opens a
 * TrackDatabase and registers TrackDataReceiver for "TrackChange" broadcasts; onCreateView takes
 * the track from the hosting ReviewDashboardActivity and fills the layout in updateView. The
 * receiver reloads the track from that database and refreshes only the upload status icons, while
 * DeleteTrackListener and UploadTrackListener act on the shared track field from dialogs the menu
 * opens. onDestroy closes the database and unregisters the receiver, pairing with onCreate.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.data.Track;
import com.braretia.android.hr.activity.HxmAdjustActivity;
import com.braretia.common.units.DistanceConverter;
import com.braretia.android.ui.AboutDialog;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.review.EditProfileActivity;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.UploadListActivity;

public class ReviewMainFragment extends SherlockFragment {
	private static final String TAG = "ReviewMainFragment";

	/**
	 * Inflated anew in each onCreateView; updateView and updateStatusIcons look up every widget
	 * through it, so neither can work before the first onCreateView.
	 */
	protected View rootView;
	/**
	 * Opened in onCreate and closed in onDestroy; TrackDataReceiver reads it to reload the track.
	 */
	protected TrackDatabase trackDb;
	private ProgressDialog progressDialog;
	/**
	 * Shared with the receiver and dialog listeners in this package; null until onCreateView reads
	 * it from the dashboard, and replaced wholesale by each reload.
	 */
	protected Track track = null;
	
	
	/**
	 * Created with the fragment, but only registered between onCreate and onDestroy.
	 */
	private BroadcastReceiver trackChangeReceiver = new TrackDataReceiver(this);
	
	
	/**
	 * Writes each statistic into its TextView in white, adding units or signs where the getters
	 * give bare values, then hides whole rows for data the track lacks. Returns false without
	 * touching the view when no track is set, true otherwise. Rows are only ever hidden here,
	 * never made visible again.
	 */
	public boolean updateView() {
		Log.i(TAG, "updateView");
		if (track == null)  {
			// no track data so nothing to display
			return false;
		}
		
		
		TextView trackPoints = (TextView)rootView.findViewById(R.id.trackPoints);
		// Concatenating with an empty string turns the count into text; setText with a bare int
		// would be taken as a string resource id.
		trackPoints.setText("" + track.pointCount);
		trackPoints.setTextColor(Color.WHITE);
		
		updateStatusIcons();
		
		TextView startedTime = (TextView)rootView.findViewById(R.id.startedTime);
		startedTime.setText(track.getStartTimeText(this.getActivity()));
		startedTime.setTextColor(Color.WHITE);
		
		TextView startedDate= (TextView)rootView.findViewById(R.id.startedDate);
		startedDate.setText(track.getStartDateText(this.getActivity()));
		startedDate.setTextColor(Color.WHITE);
		
		TextView finishedTime = (TextView)rootView.findViewById(R.id.finishedTime);
		finishedTime.setText(track.getFinishTimeText(this.getActivity()));
		finishedTime.setTextColor(Color.WHITE);
		
		TextView finishedDate = (TextView)rootView.findViewById(R.id.finishedDate);
		finishedDate.setText(track.getFinishDateText(this.getActivity()));
		finishedDate.setTextColor(Color.WHITE);
		
		TextView distance = (TextView)rootView.findViewById(R.id.distance);
		distance.setText(track.getDistanceText());
		distance.setTextColor(Color.WHITE);
		
		TextView duration = (TextView)rootView.findViewById(R.id.duration);
		duration.setText(track.getDurationText());
		duration.setTextColor(Color.WHITE);
		
		TextView maxSpeed = (TextView)rootView.findViewById(R.id.maxSpeed);
		maxSpeed.setText(track.getMaxSpeedText());
		maxSpeed.setTextColor(Color.WHITE);
			
		TextView aveMovingSpeed = (TextView)rootView.findViewById(R.id.aveMovingSpeed);
		aveMovingSpeed.setText(track.getAveMovingSpeedText());
		aveMovingSpeed.setTextColor(Color.WHITE);
	
		TextView aveSpeed = (TextView)rootView.findViewById(R.id.aveSpeed);
		aveSpeed.setText(track.getAveSpeedText());
		aveSpeed.setTextColor(Color.WHITE);
		
		TextView maxPace= (TextView)rootView.findViewById(R.id.maxPace);
		maxPace.setText(track.getMaxPaceText());
		maxPace.setTextColor(Color.WHITE);
		
		TextView aveMovingPace = (TextView)rootView.findViewById(R.id.aveMovingPace);
		aveMovingPace.setText(track.getAveMovingPaceText());
		aveMovingPace.setTextColor(Color.WHITE);
		
		TextView avePace = (TextView)rootView.findViewById(R.id.avePace);
		avePace.setText(track.getAvePaceText());
		avePace.setTextColor(Color.WHITE);
		
		// Taken from the track's own unit type and appended in parentheses to the three pace
		// labels below.
		String paceUnit = DistanceConverter.paceUnit(track.getUnitType());
		
		Resources resources = getResources();
		TextView avePaceLabel = (TextView)rootView.findViewById(R.id.avePaceLabel);
		String temp = resources.getString(R.string.ave_pace);
		String label = temp + " (" + paceUnit + ")";
		avePaceLabel.setText(label);

		TextView aveMovingPaceLabel = (TextView)rootView.findViewById(R.id.aveMovingPaceLabel);
		temp =  resources.getString(R.string.ave_moving_pace);
		label = temp + " (" + paceUnit + ")";
		aveMovingPaceLabel.setText(label);
		
		TextView maxPaceLabel = (TextView)rootView.findViewById(R.id.maxPaceLabel);
		temp = resources.getString(R.string.max_pace);
		label = temp + " (" + paceUnit + ")";
		maxPaceLabel.setText(label);
		
		
		TextView maxAlt = (TextView)rootView.findViewById(R.id.maxAltitude);
		maxAlt.setText(track.getMaxAltitudeText());
		maxAlt.setTextColor(Color.WHITE);
		
		TextView minAlt = (TextView)rootView.findViewById(R.id.minAltitude);
		minAlt.setText(track.getMinAltitudeText());
		minAlt.setTextColor(Color.WHITE);
		
		TextView altGain = (TextView)rootView.findViewById(R.id.altitudeGain);
		// Signs are added here: gain shows as "+" before its text and loss as "-" before its text.
		altGain.setText("+" + track.getAltitudeGainText());
		altGain.setTextColor(Color.WHITE);
		
		TextView altLoss = (TextView)rootView.findViewById(R.id.altitudeLoss);
		altLoss.setText("-" + track.getAltitudeLossText());
		altLoss.setTextColor(Color.WHITE);
		
		TextView minGradient = (TextView)rootView.findViewById(R.id.minGradient);
		minGradient.setText(track.getMinGradient() + "%");
		minGradient.setTextColor(Color.WHITE);
		
		TextView maxGradient = (TextView)rootView.findViewById(R.id.maxGradient);
		maxGradient.setText(track.getMaxGradient() + "%");
		maxGradient.setTextColor(Color.WHITE);
		
		TextView avgHeartRate = (TextView)rootView.findViewById(R.id.aveHeartRate);
		avgHeartRate.setText(track.getAveHeartRate() + "BPM");
		avgHeartRate.setTextColor(Color.WHITE);
		
		TextView maxHeartRate = (TextView)rootView.findViewById(R.id.maxHeartRate);
		maxHeartRate.setText(track.getMaxHeartRate() + "BPM");
		maxHeartRate.setTextColor(Color.WHITE);
		
		TextView aveCadence = (TextView)rootView.findViewById(R.id.aveCadence);
		aveCadence.setText(track.getAveCadence() + "");
		aveCadence.setTextColor(Color.WHITE);
		
		TextView calories = (TextView)rootView.findViewById(R.id.calories);
		
		// Calories use weight, age and sex from preferences; sex counts as male only when the
		// stored value equals "M" exactly, and anything else is passed as false.
		calories.setText(track.getCalories(Prefs.getUserWeight(getActivity()), Prefs.getUserAge(getActivity()), 
				((Prefs.getUserSex(getActivity()).equals("M") == true) ? true : false) ) + " Cal");

		calories.setTextColor(Color.WHITE);
		
		
		// hide the speed, pace and moving rows when there is no distance

		View speedR1 = rootView.findViewById(R.id.speedRow1);
		View speedR2 = rootView.findViewById(R.id.speedRow2);
		View paceR1 = rootView.findViewById(R.id.paceRow1);
		View paceR2 = rootView.findViewById(R.id.paceRow2);
		View maR1 = rootView.findViewById(R.id.movingRow1);
		View maR2 = rootView.findViewById(R.id.movingRow2);
		
		View altH1 = rootView.findViewById(R.id.altitudeRow1);
		View altH2 = rootView.findViewById(R.id.altitudeRow2);
		View altH3 = rootView.findViewById(R.id.altitudeRow3);
		View altH4 = rootView.findViewById(R.id.altitudeRow4);
		View altH5 = rootView.findViewById(R.id.altitudeRow5);
		View altH6 = rootView.findViewById(R.id.altitudeRow6);
		
		View haR1 = rootView.findViewById(R.id.heartRateRow1);
		View haR2 = rootView.findViewById(R.id.heartRateRow2);
		
		// Only an exact zero distance hides the six speed, pace and moving rows; any positive
		// distance keeps them.
		if (track.getDistance() == 0) {
			speedR1.setVisibility(View.GONE);
			speedR2.setVisibility(View.GONE);
			paceR1.setVisibility(View.GONE);
			paceR2.setVisibility(View.GONE);
			maR1.setVisibility(View.GONE);
			maR2.setVisibility(View.GONE);
		}
		
		// Altitude rows go only when both max and min are exactly 0, so a track with any nonzero
		// altitude keeps all six.
		if ( track.getMaxAltitude() == 0 && track.getMinAltitude() == 0 ) {

			altH1.setVisibility(View.GONE);
			altH2.setVisibility(View.GONE);
			altH3.setVisibility(View.GONE);
			altH4.setVisibility(View.GONE);
			altH5.setVisibility(View.GONE);
			altH6.setVisibility(View.GONE);
		}
		
		// A maximum of 0 means no heart-rate reading above zero, so both heart-rate rows are
		// hidden.
		if (track.getMaxHeartRate() == 0) {
			haR1.setVisibility(View.GONE);
			haR2.setVisibility(View.GONE);
			
		}
		
		

		return true;
	}

	@SuppressWarnings("deprecation")
	protected void updateStatusIcons() {
		try {
			ImageView localStatusIcon = (ImageView) rootView.findViewById(R.id.localStatus);
			ImageView driveStatusIcon = (ImageView) rootView.findViewById(R.id.driveStatus);
			ImageView dropboxStatusIcon = (ImageView) rootView.findViewById(R.id.dropboxStatus);

			

			int uploads = track.getUploadFlags();
			
			// bit 1: local, bit 2: drive, bit 4: dropbox
			if (android.os.Build.VERSION.SDK_INT >= 16 ) {
				// api 16 +
				if (( uploads & 1) == 0 )
					localStatusIcon.setImageAlpha(100);
				else 
					localStatusIcon.setImageAlpha(255);
					
				if (( uploads & 2) == 0 )
					driveStatusIcon.setImageAlpha(100);
				else 
					driveStatusIcon.setImageAlpha(255);
				
				if (( uploads & 4) == 0 )
					dropboxStatusIcon.setImageAlpha(100);
				else 
					dropboxStatusIcon.setImageAlpha(255);
			}
			else {
				if (( uploads & 1) == 0 )
					localStatusIcon.setAlpha(100);
				else 
					localStatusIcon.setAlpha(255);
					
				if (( uploads & 2) == 0 )
					driveStatusIcon.setAlpha(100);
				else 
					driveStatusIcon.setAlpha(255);
				
				if (( uploads & 4) == 0 )
					dropboxStatusIcon.setAlpha(100);
				else 
					dropboxStatusIcon.setAlpha(255);
			}

			
			// Forces a redraw so the new alpha shows at once.
			localStatusIcon.invalidate();
			driveStatusIcon.invalidate();
			dropboxStatusIcon.invalidate();
			
			View trackStatLabel = rootView.findViewById(R.id.trackStatusLabel);
			View trackStatusLabelIcon = rootView.findViewById(R.id.trackStatusLabelIcon);
			
			// Tests the whole value, not just the three bits above, so any set bit gives green.
			if (track.getUploadFlags() == 0) {
				trackStatLabel.setBackgroundColor(Color.RED);
				trackStatusLabelIcon.setBackgroundColor(Color.RED);
			} else {
				trackStatLabel.setBackgroundColor(Color.GREEN);
				trackStatusLabelIcon.setBackgroundColor(Color.GREEN);
			}
			
		} catch (Throwable t) {
			
		}
	}

	/**
	 * Does nothing once getActivity returns null after detaching; otherwise opens the upload list
	 * for this track, and CLEAR_TOP brings an existing instance of that activity in the task
	 * forward, closing those above it.
	 */
	protected void openUploadList() {
		
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Intent intent = new Intent();
			intent.putExtra("trackid", (int)track.getId());
			intent.setClass(activity, UploadListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i(TAG, "onAttach");
	}
	
	/**
	 * The database is opened before the receiver is registered, so a TrackChange broadcast can
	 * always reload through it; registering on the activity means onDestroy must unregister from
	 * that same activity.
	 */
	public void onCreate(Bundle savedHandles) {
		super.onCreate(savedHandles);
		
		setHasOptionsMenu(true);
		
		trackDb = new TrackDatabase(getActivity()).open();

		Log.i(TAG, "onCreate");
		
		// listen for changes to the current track
		getActivity().registerReceiver(trackChangeReceiver, new IntentFilter("TrackChange"));
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.review_menu, menu);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (Prefs.featureDisabled())
			Log.i(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.reviewmain, container,false);
		
		// The cast throws if the host is not a ReviewDashboardActivity; the track is re-read on
		// each view creation.
		this.track = ((ReviewDashboardActivity)getActivity()).getTrack();
		
		updateView();


		return rootView;
		
	}
	
	
	


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from closing the database or unregistering the receiver is ignored.
		try {
			
			trackDb.close();
			getActivity().unregisterReceiver(trackChangeReceiver);
		} catch (Exception ee) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any exception, for instance from a null track, is caught and the item is reported as not
		// handled.
		try {
			switch (item.getItemId()) {
			case R.id.track_profile:
				
				Intent intent = new Intent();
				intent.setClass(getActivity(), EditProfileActivity.class);
				intent.putExtra("trackid", (int)track.getId());
				startActivity(intent);
				return true;
				
			case R.id.upload:
				// Without a pro or subscribed account, and unless the feature switch is on, the
				// upload is not offered and the about dialog is shown instead.
				if ( (!Prefs.isProOrSubscribed(getActivity())) && !Prefs.featureEnabled()) {
					AboutDialog.show(getActivity());
					return true;
				}
					
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				// The chosen save destination maps to a flag bit; if the track's flags already
				// contain it, the title asks about uploading again. E.g. target 2 with flags 3
				// gives 2 & 3 = 2, so already is true.
				int target = Prefs.saveToFlag(Prefs.getSaveTo(getActivity()));
				boolean already = (target & track.getUploadFlags()) > 0 ? true : false;
				// Not cancelable, so the dialog closes only through yes or no.
				alert.setTitle(already ? R.string.upload_again : R.string.upload_track)
						.setCancelable(false)
						.setPositiveButton(R.string.yes, new UploadTrackListener(this))
						.setNegativeButton(R.string.no, new UploadCancelListener(this));
				alert.create().show();
					
				return true;
			case R.id.delete:
				
				alert = new AlertDialog.Builder(getActivity());
				// The message differs for a track that was never uploaded, meaning upload flags of
				// 0.
				alert.setMessage( (track.getUploadFlags() == 0) ? R.string.delete_not_uploaded : R.string.delete_uploaded)
						.setCancelable(false)
						.setPositiveButton(R.string.yes, new DeleteTrackListener(this))
						.setNegativeButton(R.string.no, new DeleteCancelListener(this));
				alert.create().show();
					
				return true;
			case R.id.resume:
				// resumeID passes the track to continue recording into
					
					intent = new Intent();
					intent.setClass(getActivity(), ProfileActivity.class);
					intent.putExtra("resumeID", (int)track.getId() );
					startActivity(intent);
					
					return true;
					
			case R.id.adjustHxm:
				intent = new Intent();
				intent.setClass(getActivity(), HxmAdjustActivity.class);
				intent.putExtra("trackid", (int)track.getId() );
				startActivity(intent);
					
				return true;
					
			}
		
			
			return false;
		} catch (java.lang.Throwable t) {
			return false;
		}

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		
		// Without a track every item keeps the enabled state it was inflated with.
		if (track == null)
			return;
		
		// disable resume if the track is still active
		// or is more than an hour old
		if (track.isActive() 
				|| ((track.getEndTime() + (1000 * 3600)) < System.currentTimeMillis())) {
			menu.findItem(R.id.resume).setEnabled(false);
		}
		
		// adjust hxm only for an active track with distance
		if (!track.isActive() || !(track.getDistance() > 0))
			menu.findItem(R.id.adjustHxm).setEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		

		
	}



	public void onStop() {
		// Dismisses a still-showing progress dialog when the fragment stops.
		super.onStop();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	
}
