// Stand-in for Google Play services Drive: the result of a created folder (status and, on success, the j).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.r;

public class l implements r {
	private final Status status;
	private final j value;

	l(Status status, j value) {
		this.status = status;
		this.value = value;
	}

	public Status b() {
		return status;
	}

	public j a() {
		return value;
	}
}
