package com.braretia.android.ui.activity.review;

import android.content.DialogInterface;

/**
 * Called when cancel button press needs to be processed. 
 *
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final UploadListActivity activity;
	
	CancelClickListener(UploadListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog,int which) { 
		// Only closes the dialog; the upload keeps running.
		dialog.cancel();
	}
}
