package com.braretia.android.ui.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.braretia.android.data.TrackPoint;

/**
 * The marker of the point being shown or replayed, titled with its label (e.g. the speed there).
 */
public class PositionOverlay {
	final GoogleMap map;
	Marker marker;

	public PositionOverlay(float density, GoogleMap map) {
		this.map = map;
	}

	public void setPosition(TrackPoint point, String label) {
		if (marker == null) {
			marker = map.addMarker(new MarkerOptions().position(point.getLatLng()).title(label));
		} else {
			marker.setPosition(point.getLatLng());
			marker.setTitle(label);
		}
	}

	public void hide() {
		if (marker != null) {
			marker.remove();
			marker = null;
		}
	}

	public void clear() {
		hide();
	}

	// Markers keep their size on screen at every zoom, so there is nothing to redraw.
	public void rescale() {
	}
}
