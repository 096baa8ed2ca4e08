// Stand-in for Google Maps: the part of the map in view (e = its bounds).
package com.google.android.gms.maps.model;

public class VisibleRegion {
	public final LatLngBounds e;

	public VisibleRegion(LatLngBounds bounds) {
		this.e = bounds;
	}
}
