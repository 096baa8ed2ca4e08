// Stand-in for Google Maps: where the camera looks (a = target) and its zoom level (b).
package com.google.android.gms.maps.model;

public class CameraPosition {
	public final LatLng a;
	public final float b;

	public CameraPosition(LatLng target, float zoom) {
		this.a = target;
		this.b = zoom;
	}
}
