package com.braretia.android.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import co.fitcloud.R;

import com.braretia.android.ui.activity.review.UploadListActivity;
import com.braretia.android.ui.activity.review.UploadServiceHelper;

/**
 * Sync button: uploads every pending track through the upload list and UploadService, then tells
 * the home screen once the service reports it has finished.
 */
class SyncClickListener implements View.OnClickListener, Runnable {

	final StartUpActivity activity;
	final Handler handler = new Handler();

	SyncClickListener(StartUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// clears a finished flag left by an earlier run; the upload list starts the service
		UploadServiceHelper.clearFinished();
		activity.startActivity(new Intent(activity, UploadListActivity.class).putExtra("trackid", 0));
		activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.home_syncing), true);
		handler.removeCallbacks(this);
		handler.postDelayed(this, 500);
	}

	// polls until the service's queue is done
	@Override
	public void run() {
		if (UploadServiceHelper.isFinished()) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.onSyncFinished();
		} else {
			handler.postDelayed(this, 500);
		}
	}
}
