package com.braretia.android.ui.activity.review.fragments;

import com.google.android.gms.maps.model.CameraPosition;

class CameraListener implements com.google.android.gms.maps.e {

	final ChartFragmentBase fragment;

	CameraListener(ChartFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(CameraPosition position) {
		// zoom actual finished - rescale overlays
		if (position.b!=fragment.zoom) {
			fragment.zoom = position.b;

			fragment.positionOverlay.rescale();
		}

	}

}
