// Stand-in for Google Play services: a result delivered to a callback (ResultCallback); each carries a Status.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}
