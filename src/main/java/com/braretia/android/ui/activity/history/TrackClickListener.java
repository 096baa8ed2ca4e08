/*
 * Opens ReviewDashboardActivity for one track when a view is clicked. It passes the track id and
 * the indoor flag as intent extras.
 */
package com.braretia.android.ui.activity.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braretia.android.data.Track;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;

class TrackClickListener implements View.OnClickListener {
		final MonthCalendar owner;
		final Context context;
		final Track track;
		
		TrackClickListener(MonthCalendar owner,Context context,Track track) {
			this.owner = owner;
			this.context = context;
			this.track = track;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ReviewDashboardActivity.class);
			// The id is cast to int, so the receiver reads "trackid" as an int extra.
			intent.putExtra("trackid",(int)track.getId());
			intent.putExtra("indoor",track.isIndoor());
			context.startActivity(intent);
		}
}
