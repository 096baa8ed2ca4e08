// Stand-in for Google Maps: the map's on-screen controls setting.
package com.google.android.gms.maps;

public class UiSettings {
	private boolean controlsEnabled;

	// show the map's controls
	public void a(boolean enabled) {
		controlsEnabled = enabled;
	}
}
