package com.braretia.android.ui.activity.review;

import android.util.Log;

import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.drive.DriveId;

import org.w3c.dom.Document;

/**
 * Drive folder access callback.
 * 
 */
class DriveFolderCheckCallback implements s {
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
	public void a(r result) {
		// Casts the result and delegates.
		onFolderChecked((com.google.android.gms.drive.h) result);
	}
	
	public void onFolderChecked(com.google.android.gms.drive.h result) {
		// Any unsuccessful lookup, not only a missing folder, leads to creating a new folder.
		if (!result.b().e()) {
			Log.i("UploadService", "Failed checking Drive folder "
					+ result.b().c());
			service.createDriveFolder(document, fileName, folderName);
			
			return;
		}

		// The found id is not cached in Prefs; only DriveFolderCreateCallback stores one.
		DriveId driveId = result.a();
		Log.i("UploadService", "Success checking Drive folder");
		service.saveToDrive(document, fileName, driveId, folderName);
	}
};
