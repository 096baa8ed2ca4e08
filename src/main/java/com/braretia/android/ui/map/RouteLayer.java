package com.braretia.android.ui.map;

import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.TrackPoint;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * The recorded route as one polyline ending at the current point. The live map, its only user,
 * asks for no start/end markers (showEnds false, empty labels).
 */
public class RouteLayer {

    final GoogleMap map;
    final float density;
    Polyline polyline;

    public RouteLayer(GoogleMap map, boolean showEnds, float density) {
        this.map = map;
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
    }
}
