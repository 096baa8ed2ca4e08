// Stand-in for Google Play services: a result delivered to a callback (s); each carries a Status.
package com.google.android.gms.common.api;

public interface r {
	Status b();
}
