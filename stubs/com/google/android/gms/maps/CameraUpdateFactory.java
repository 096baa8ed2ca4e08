// Stand-in for Google Maps: makes camera updates (CameraUpdate).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	// move to a point
	public static CameraUpdate newLatLng(LatLng target) {
		return new CameraUpdate(target, null, 0, null, 0);
	}

	// zoom to a level
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, Float.valueOf(zoom), 0, null, 0);
	}

	// zoom out one level
	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, null, -1, null, 0);
	}

	// fit a box, with padding in pixels
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, null, 0, bounds, padding);
	}

	// move to a point at a zoom level
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, Float.valueOf(zoom), 0, null, 0);
	}
}
