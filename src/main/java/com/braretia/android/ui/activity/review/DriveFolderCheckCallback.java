/*
 * Receives the result of a Drive folder lookup and moves the upload on: a failed lookup asks
 * UploadService to create the folder, and a successful one saves the document into the folder
 * found.
 */
package com.braretia.android.ui.activity.review;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveId;

import org.w3c.dom.Document;

/**
 * Drive folder access callback.
 * 
 */
class DriveFolderCheckCallback implements ResultCallback {
	final UploadService service;
	final Document document;
	final String fileName;
	final String folderName;
	
	DriveFolderCheckCallback(final UploadService service,
			final Document document, final String fileName, final String folderName) {
		this.service = service;
		this.document = document;
		this.fileName = fileName;
		this.folderName = folderName;
	}
	
	@Override
	public void onResult(Result result) {
		// The cast assumes the callback was registered on a DriveId lookup; any other result type
		// throws ClassCastException.
		onFolderChecked((DriveApi.DriveIdResult) result);
	}
	
	public void onFolderChecked(DriveApi.DriveIdResult result) {
		if (!result.getStatus().isSuccess()) {
			Log.i("UploadService", "Failed checking Drive folder "
					+ result.getStatus().getStatusMessage());
			// Any non-success status leads to folder creation, not only a missing folder;
			// DriveFolderCreateCallback then stores the new folder id and saves the document.
			service.createDriveFolder(document, fileName, folderName);
			
			return;
		}

		DriveId driveId = result.getDriveId();
		Log.i("UploadService", "Success checking Drive folder");
		service.saveToDrive(document, fileName, driveId, folderName);
	}
};
