package com.braretia.android.ui.map;

import com.braretia.android.data.TrackPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * One marker that follows a point, titled with a label (the position marker), or unlabelled (a lap marker).
 */
public class MarkerLayer {

    final GoogleMap map;
    boolean lapMarker;
    Marker marker;
    TrackPoint point;
    String label;

    public MarkerLayer(float density, GoogleMap map) {
        this.map = map;
    }

    public void setLapMarker(boolean lapMarker) {
        this.lapMarker = lapMarker;
    }

    public void setPoint(TrackPoint point, String label) {
        this.point = point;
        this.label = lapMarker ? null : label;
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(point.getPosition()).title(this.label));
        } else {
            marker.setPosition(point.getPosition());
            marker.setTitle(this.label);
        }
    }

    /** Redraws the marker after a zoom change. */
    public void refresh() {
        if (marker != null) {
            marker.remove();
            marker = null;
            setPoint(point, label);
        }
    }
}
