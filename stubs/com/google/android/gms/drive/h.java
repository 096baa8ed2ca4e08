// Stand-in for Google Play services Drive: the result of a fetched drive id (status and, on success, the DriveId).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.r;

public class h implements r {
	private final Status status;
	private final DriveId value;

	h(Status status, DriveId value) {
		this.status = status;
		this.value = value;
	}

	public Status b() {
		return status;
	}

	public DriveId a() {
		return value;
	}
}
