// Stand-in for Google Play services: the callback a PendingResult delivers its result to.
package com.google.android.gms.common.api;

public interface ResultCallback {
	void onResult(Result result);
}
