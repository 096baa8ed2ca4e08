/*
 * Listens for map camera moves and, only when the zoom differs from the fragment's stored zoom,
 * saves the new zoom and redraws the fragment's position and lap marker layers.
 */
package com.braretia.android.ui.activity.record.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    /**
     * Fragment whose last known zoom and markers are updated on camera changes.
     */
	final TrackMapFragment fragment;
    CameraChangeListener(TrackMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Pans that keep the same zoom leave both layers untouched.
        if (cameraPosition.zoom != fragment.zoom) {
        	fragment.zoom = cameraPosition.zoom;
        	fragment.markerLayer.refresh();
        	fragment.lapLayer.refresh();
        }
    }
}
