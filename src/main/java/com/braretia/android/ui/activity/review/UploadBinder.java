/*
 * Binder that hands bound clients the UploadService it was created with.
 */
package com.braretia.android.ui.activity.review;

import android.os.Binder;

public class UploadBinder extends Binder {

	final UploadService service;

	public UploadBinder(UploadService service) {
		this.service = service;

	}

}
