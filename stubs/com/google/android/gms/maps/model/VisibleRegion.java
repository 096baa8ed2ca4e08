// Stand-in for Google Maps: the part of the map in view (latLngBounds = its bounds).
package com.google.android.gms.maps.model;

public class VisibleRegion {
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLngBounds bounds) {
		this.latLngBounds = bounds;
	}
}
