package com.braretia.android.ui.activity.review;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.drive.DriveId;
import com.braretia.android.Prefs;

import org.w3c.dom.Document;

/**
 * The create folder callback
 */
class DriveFolderCreateCallback implements s {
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
	public void a(r result) {
		onFolderCreated((com.google.android.gms.drive.l)result);
	}
	
	public void onFolderCreated(com.google.android.gms.drive.l result) {
		// On failure the file is not saved. The track was already marked uploaded, because
		// uploadToGoogleDrive returned true, so the failure is shown as the other Drive steps show theirs.
		if (!result.b().e()) {
			Log.i("UploadService", "Error while trying to create the folder");
			Toast.makeText(service, result.b().c(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		DriveId driveId = result.a().a();
		
		Log.i("UploadService", "Google Drive folder created " + fileName);
		
		// Cached before saving, so later uploads for the same folderName skip the lookup in
		// uploadToGoogleDrive.
		Prefs.setFolderId(driveId.a(), folderName, service);
		service.saveToDrive(document, fileName, driveId, folderName);
	}
}
