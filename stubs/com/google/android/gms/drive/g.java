// Stand-in for Google Play services Drive: the result of new contents (status and, on success, the Contents).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.r;

public class g implements r {
	private final Status status;
	private final Contents value;

	g(Status status, Contents value) {
		this.status = status;
		this.value = value;
	}

	public Status b() {
		return status;
	}

	public Contents a() {
		return value;
	}
}
