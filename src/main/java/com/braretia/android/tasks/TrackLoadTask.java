/*
 * Prepares uploading in the background. onPreExecute starts the upload service on the UI thread,
 * doInBackground polls isReady every 100 ms, and onPostExecute closes the progress dialog and
 * calls startUpload only when ready. createDialog must have run before the task finishes, since
 * onPostExecute dismisses that dialog.
 */
package com.braretia.android.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import co.fitcloud.R;

import com.braretia.android.ui.activity.review.UploadListActivity;
import com.braretia.android.ui.activity.review.UploadService;
import com.braretia.android.ui.activity.review.UploadServiceHelper;

/**
 * Starts the upload service, waits (up to 30 s) until its session is open and the account is
 * linked, then hands over to UploadListActivity.startUpload.
 */
public class TrackLoadTask extends AsyncTask<Void, Void, Boolean> {
	private final UploadListActivity activity;
	private ProgressDialog dialog;

	public TrackLoadTask(UploadListActivity activity) {
		this.activity = activity;
	}

	public ProgressDialog createDialog(UploadListActivity context) {
		dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setMessage(context.getString(R.string.upload_loading));
		dialog.show();
		return dialog;
	}

	@Override
	protected void onPreExecute() {
		UploadServiceHelper.startUploadService(activity);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// 300 tries of 100 ms cap the wait at 30 s, and an interrupt ends the wait early.
		for (int i = 0; i < 300 && !isReady(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		// Checked once more, so readiness reached after the last sleep still counts.
		return isReady();
	}

	private boolean isReady() {
		UploadService service = UploadServiceHelper.getService();
		return service != null && service.isSessionReady() && activity.isAccountLinked();
	}

	@Override
	protected void onPostExecute(Boolean ready) {
		dialog.dismiss();
		if (ready) {
			activity.startUpload();
		}
	}
}
