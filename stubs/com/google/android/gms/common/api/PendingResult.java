// Stand-in for Google Play services: a result handed to its callback (here at once, on the caller's thread).
package com.google.android.gms.common.api;

public class PendingResult {
	private final Result result;

	public PendingResult(Result result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback callback) {
		callback.onResult(result);
	}
}
