/*
 * Handles the result of creating a file in a Google Drive folder. A failure is logged and its
 * status message is shown as a short toast, with the owning UploadService as the Context. A
 * success logs the new file's DriveId. onResult casts to DriveFileResult, the type that
 * DriveFolder.createFile delivers.
 */
package com.braretia.android.ui.activity.review;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveFolder;

class DriveSaveCallback implements ResultCallback {


	/**
	 * Owning service, used as the Context for the failure toast.
	 */
	final UploadService service;

	DriveSaveCallback(UploadService service) {
		this.service = service;
	}

	@Override
	public void onResult(Result result) {
		// The cast assumes only DriveFileResult results reach this callback.
		onSaveResult((DriveFolder.DriveFileResult) result);
	}

	/**
	 * Both outcomes are logged under the UploadService tag, and nothing is retried after a
	 * failure.
	 */
	public void onSaveResult(DriveFolder.DriveFileResult result) {

		if (!result.getStatus().isSuccess()) {
			Log.i("UploadService", "Saving file to Google Drive FAILED");
			Log.i("UploadService", result.getStatus().getStatusMessage());
			Toast error = Toast.makeText(service, result.getStatus().getStatusMessage(), Toast.LENGTH_SHORT);
			error.show();
		} else {
			Log.i("UploadService", "Saving file to Google Drive SUCCESS with content: " + result.getDriveFile().getDriveId());
		}
	}

}
