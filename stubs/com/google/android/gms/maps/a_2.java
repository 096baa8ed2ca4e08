// Stand-in for Google Maps: a camera update (new target and/or zoom, or a box to fit), made by b.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class a_2 {
	final LatLng target;
	final Float zoom;
	final float zoomBy;
	final LatLngBounds bounds;
	final int padding;

	a_2(LatLng target, Float zoom, float zoomBy, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
		this.bounds = bounds;
		this.padding = padding;
	}
}
