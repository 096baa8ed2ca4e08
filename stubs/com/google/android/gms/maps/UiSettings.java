// Stand-in for Google Maps: the map's on-screen zoom controls setting.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean zoomControlsEnabled;

	// show the map's zoom buttons
	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
