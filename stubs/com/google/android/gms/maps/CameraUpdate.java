// Stand-in for Google Maps: a camera update (new target and/or zoom, or a box to fit), made by CameraUpdateFactory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {
	final LatLng target;
	final Float zoom;
	final float zoomBy;
	final LatLngBounds bounds;
	final int padding;

	CameraUpdate(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
		this.padding = padding;
	}
}
