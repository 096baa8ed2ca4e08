/*
 * Reacts to map camera changes for a ChartFragmentBase. When the zoom differs from the one last
 * stored in the fragment, it saves the new value and rescales the position overlay; pans at the
 * same zoom do nothing.
 */
package com.braretia.android.ui.activity.review.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraListener implements GoogleMap.OnCameraChangeListener {

	final ChartFragmentBase fragment;

	CameraListener(ChartFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		// zoom actual finished - rescale overlays
		if (position.zoom!=fragment.zoom) {
			fragment.zoom = position.zoom;

			fragment.positionOverlay.rescale();
		}

	}

}
