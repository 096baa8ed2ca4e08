/*
 * Keeps a single polyline for a track and, while labels are on, a marker at its start and at its
 * finish. setTrack creates the polyline on its first call and afterwards only replaces its points;
 * it stores the endpoints and labels. showLabels rebuilds both markers from those stored values.
 * clearLabels removes them and turns labels off, so later setTrack calls add no markers until
 * showLabels runs again.
 */
package com.braretia.android.ui.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.braretia.android.data.TrackPoint;

import java.util.List;

/**
 * A recorded track on the map: its line, and start and finish markers while labels are shown.
 */
public class TrackOverlay {
	final GoogleMap map;
	final float density;
	boolean labels;
	Polyline line;
	Marker startMarker;
	Marker finishMarker;
	TrackPoint start;
	TrackPoint finish;
	String finishLabel;
	String startLabel;

	public TrackOverlay(GoogleMap map, boolean labels, float density) {
		this.map = map;
		this.labels = labels;
		this.density = density;
	}

	public void setTrack(TrackPoint start, List<LatLng> points, TrackPoint finish, String finishLabel, String startLabel) {
		if (line == null) {
			// Created only once; later tracks reuse the same line.
			line = map.addPolyline(new PolylineOptions().color(0xFF23B4F1).width(4 * density));
		}
		line.setPoints(points);
		this.start = start;
		this.finish = finish;
		this.finishLabel = finishLabel;
		this.startLabel = startLabel;
		if (labels) {
			showLabels();
		}
	}

	public void clearLabels() {
		labels = false;
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (finishMarker != null) {
			finishMarker.remove();
			finishMarker = null;
		}
	}

	public void showLabels() {
		// Removes any existing markers first so repeated calls do not stack them; clearLabels also
		// sets labels to false, which is why it is set back to true next.
		clearLabels();
		labels = true;
		// A null endpoint gets no marker.
		if (start != null) {
			startMarker = map.addMarker(new MarkerOptions().position(start.getLatLng()).title(startLabel));
		}
		if (finish != null) {
			finishMarker = map.addMarker(new MarkerOptions().position(finish.getLatLng()).title(finishLabel));
		}
	}
}
