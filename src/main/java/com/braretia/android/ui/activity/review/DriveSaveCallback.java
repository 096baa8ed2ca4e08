package com.braretia.android.ui.activity.review;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.drive.k;

/**
 * Reports how a Drive save ended: a failure is logged and shown as a toast with its message, and a
 * success is only logged.
 */
class DriveSaveCallback implements s {


	final UploadService service;

	DriveSaveCallback(UploadService service) {
		this.service = service;
	}

	@Override
	public void a(r arg0) {
		// The cast assumes only k results reach this callback.
		onSaveResult((k) arg0);
	}

	public void onSaveResult(k result) {

		if (!result.b().e()) {
			Log.i("UploadService", "Saving file to Google Drive FAILED");
			Log.i("UploadService", result.b().c());
			Toast error = Toast.makeText(service, result.b().c(), Toast.LENGTH_SHORT);
			error.show();
		} else {
			Log.i("UploadService", "Saving file to Google Drive SUCCESS with content: " + result.a().a());
		}
	}

}
