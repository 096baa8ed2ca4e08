// Stand-in for Google Maps: the map. It keeps its camera (target, zoom), map type, markers and
// lines; camera updates apply at once and are reported to the camera listener. The region in view
// is worked out for a screen of VIEW_WIDTH x VIEW_HEIGHT pixels with 256-pixel tiles (zoom z shows
// 256 * 2^z pixels around the world).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
	private static final int VIEW_WIDTH = 480;
	private static final int VIEW_HEIGHT = 640;
	private static final float MIN_ZOOM = 2;
	private static final float MAX_ZOOM = 21;

	private LatLng target = new LatLng(0, 0);
	private float zoom = MIN_ZOOM;
	private int mapType = 1;
	private OnCameraChangeListener cameraListener;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = Collections.synchronizedList(new ArrayList<Marker>());
	private final List<Polyline> polylines = Collections.synchronizedList(new ArrayList<Polyline>());

	public GoogleMap() {
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	// animate camera (done at once here)
	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	private void apply(CameraUpdate update) {
		if (update.bounds != null) {
			LatLng sw = update.bounds.southwest;
			LatLng ne = update.bounds.northeast;
			target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
			double fitLng = (VIEW_WIDTH - 2 * update.padding) * 360.0 / (256 * Math.max(ne.longitude - sw.longitude, 1e-9));
			double fitLat = (VIEW_HEIGHT - 2 * update.padding) * 360.0 / (256 * Math.max(ne.latitude - sw.latitude, 1e-9));
			zoom = (float) Math.floor(Math.log(Math.min(fitLng, fitLat)) / Math.log(2));
		}
		if (update.target != null) {
			target = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom.floatValue();
		}
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + update.zoomBy));
		if (cameraListener != null) {
			cameraListener.onCameraChange(getCameraPosition());
		}
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public int getMapType() {
		return mapType;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	// projection of the camera onto the screen
	public Projection getProjection() {
		double degreesPerPixel = 360.0 / (256 * Math.pow(2, zoom));
		double halfLng = VIEW_WIDTH / 2 * degreesPerPixel;
		double halfLat = VIEW_HEIGHT / 2 * degreesPerPixel;
		return new Projection(new VisibleRegion(new LatLngBounds(
				new LatLng(target.latitude - halfLat, target.longitude - halfLng),
				new LatLng(target.latitude + halfLat, target.longitude + halfLng))));
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraListener = listener;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline line = new Polyline(options, polylines);
		polylines.add(line);
		return line;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	// listener told of each camera change
	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}
}
