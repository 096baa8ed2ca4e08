// Stand-in for Google Play services: a result handed to its callback (here at once, on the caller's thread).
package com.google.android.gms.common.api;

public class PendingResult {
	private final r result;

	public PendingResult(r result) {
		this.result = result;
	}

	// set result callback
	public void a(s callback) {
		callback.a(result);
	}
}
