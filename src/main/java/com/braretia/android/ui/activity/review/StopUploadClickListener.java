/*
 * Handles the stop button of the upload dialog by ending the upload through UploadServiceHelper,
 * then dismissing the dialog.
 */
package com.braretia.android.ui.activity.review;

import android.content.DialogInterface;

/**
 * Called when stop button press needs to be processed. 
 * 
 *
 */
class StopUploadClickListener implements DialogInterface.OnClickListener {
	final UploadListActivity activity;
	
	StopUploadClickListener(UploadListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which) { 
		try {
			// If finishUpload throws, dismiss is skipped and the dialog stays open.
			UploadServiceHelper.finishUpload();
			dialog.dismiss(); 
			
		} catch (Throwable t) { 
			// ignored
			
		}
	}
}
