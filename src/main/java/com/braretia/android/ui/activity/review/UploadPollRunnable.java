package com.braretia.android.ui.activity.review;

import android.util.Log;

/**
 * Polls the upload status every 500 ms, refreshing the list and
 * finishing the activity once the upload is done.
 *
 */
class UploadPollRunnable implements Runnable {
	final UploadListActivity activity;
	
	UploadPollRunnable(UploadListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshList();
		
		// Finishes once isFinished is true with a linked account. Otherwise it reposts
		// itself every 500 ms while the activity stays resumed.
		if (UploadServiceHelper.isFinished() && activity.isAccountLinked()) {
			Log.i("UploadListActivity", "upload complete - finishing activity");
			activity.finish();
		} else if (activity.resumed) {
			activity.handler.postDelayed(this, 500);
		}
	}
}
