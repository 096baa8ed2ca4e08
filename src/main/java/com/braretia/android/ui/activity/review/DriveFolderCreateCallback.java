package com.braretia.android.ui.activity.review;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.braretia.android.Prefs;

import org.w3c.dom.Document;

/**
 * The create folder callback
 */
class DriveFolderCreateCallback implements ResultCallback {
	final UploadService service;
	final String fileName;
	final String folderName;
	final Document document;
	
	/**
	 * Returns a new DriveFolderCreateCallback.
	 * 
	 * @param service the parent service
	 * @param fileName the file name
	 * @param folderName the containing folder name
	 */
	DriveFolderCreateCallback(UploadService service, String fileName, String folderName, Document document) {
		this.service = service;
		this.fileName = fileName;
		this.folderName = folderName;
		this.document = document;
	}
	
	@Override
	public void onResult(Result result) {
		onFolderCreated((DriveFolder.DriveFolderResult)result);
	}
	
	public void onFolderCreated(DriveFolder.DriveFolderResult result) {
		// On failure the file is not saved. The track was already marked uploaded, because
		// uploadToGoogleDrive returned true, so the failure is shown as the other Drive steps show theirs.
		if (!result.getStatus().isSuccess()) {
			Log.i("UploadService", "Error while trying to create the folder");
			Toast.makeText(service, result.getStatus().getStatusMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		DriveId driveId = result.getDriveFolder().getDriveId();
		
		Log.i("UploadService", "Google Drive folder created " + fileName);
		
		// Cached before saving, so later uploads for the same folderName skip the lookup in
		// uploadToGoogleDrive.
		Prefs.setFolderId(driveId.encodeToString(), folderName, service);
		service.saveToDrive(document, fileName, driveId, folderName);
	}
}
