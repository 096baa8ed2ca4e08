// Stand-in for Google Maps: a line through points on the map (nothing draws it here); remove() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
	private final List<Polyline> owner;
	private List<LatLng> points = new ArrayList<LatLng>();

	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.owner = owner;
	}

	public void setPoints(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public void remove() {
		owner.remove(this);
	}
}
