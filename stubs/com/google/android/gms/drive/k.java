// Stand-in for Google Play services Drive: the result of a created file (status and, on success, the DriveFile).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.r;

public class k implements r {
	private final Status status;
	private final DriveFile value;

	k(Status status, DriveFile value) {
		this.status = status;
		this.value = value;
	}

	public Status b() {
		return status;
	}

	public DriveFile a() {
		return value;
	}
}
