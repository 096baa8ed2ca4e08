// Stand-in for Google Maps: listener told of each camera change.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface e {
	void a(CameraPosition position);
}
