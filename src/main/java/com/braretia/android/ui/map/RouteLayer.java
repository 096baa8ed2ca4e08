package com.braretia.android.ui.map;

import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.TrackPoint;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * The recorded route as one polyline ending at the current point; with showEnds, labelled start
 * and end markers too.
 */
public class RouteLayer {

    final com.google.android.gms.maps.c map;
    final boolean showEnds;
    final float density;
    Polyline polyline;
    Marker startMarker;
    Marker endMarker;

    public RouteLayer(com.google.android.gms.maps.c map, boolean showEnds, float density) {
        this.map = map;
        this.showEnds = showEnds;
        this.density = density;
    }

    public void update(GeoPoint center, TrackPoint[] points, TrackPoint current, String startLabel, String endLabel) {
        ArrayList<LatLng> route = new ArrayList<LatLng>();
        for (TrackPoint point : points)
            route.add(point.getPosition());
        if (current != null && (points.length == 0 || points[points.length - 1] != current))
            route.add(current.getPosition());
        if (polyline == null)
            polyline = map.addPolyline(new PolylineOptions().color(0xFF23B4F1).width(4 * density));
        polyline.setPoints(route);
        if (showEnds && route.size() > 0) {
            startMarker = place(startMarker, route.get(0), startLabel);
            endMarker = place(endMarker, route.get(route.size() - 1), endLabel);
        }
    }

    Marker place(Marker marker, LatLng position, String label) {
        if (marker == null)
            return map.addMarker(new MarkerOptions().position(position).title(label));
        marker.setPosition(position);
        marker.setTitle(label);
        return marker;
    }
}
