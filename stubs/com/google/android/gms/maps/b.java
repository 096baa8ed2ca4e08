// Stand-in for Google Maps: makes camera updates (a_2).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class b {
	// move to a point
	public static a_2 a(LatLng target) {
		return new a_2(target, null, 0, null, 0);
	}

	// zoom to a level
	public static a_2 a(float zoom) {
		return new a_2(null, Float.valueOf(zoom), 0, null, 0);
	}

	// zoom out one level
	public static a_2 a() {
		return new a_2(null, null, -1, null, 0);
	}

	// fit a box, with padding in pixels
	public static a_2 a(LatLngBounds bounds, int padding) {
		return new a_2(null, null, 0, bounds, padding);
	}

	// move to a point at a zoom level
	public static a_2 a(LatLng target, float zoom) {
		return new a_2(target, Float.valueOf(zoom), 0, null, 0);
	}
}
