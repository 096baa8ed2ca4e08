/*
 * Static access point to the running UploadService. It starts the service through an Intent and
 * passes status queries and control calls on to the instance in the static field. Each of those
 * methods checks that field for null first, so with no service the queries return false and the
 * calls do nothing.
 */
package com.braretia.android.ui.activity.review;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UploadServiceHelper {

	static UploadService service = null;

	public static UploadService getService() {
		return service;
	}

	/**
	 * Synchronized on the class, so concurrent start requests are issued one at a time.
	 * startService on a running service delivers another start rather than creating a second
	 * instance.
	 */
	public static synchronized void startUploadService(Context context) {
		Intent serviceIntent = new Intent(context, UploadService.class);
		Log.i("UploadService", "createAndStart");
		context.startService(serviceIntent);
	}

	public static boolean isUploading() {
		if (service != null && service.isUploading()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isFinished() {
		return service != null && service.isFinished(); // the queue is done or cancelled
	}

	/**
	 * Clears the service's finished flag when there is a service; the return value is false either
	 * way.
	 */
	public static boolean clearFinished() {
		if (service != null) {
			service.finished = false;
		}
		return false;
	}

	public static void finishUpload() {
		if (service!=null) {
			service.finishUpload();
		}

	}

}
