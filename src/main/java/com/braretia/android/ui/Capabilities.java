package com.braretia.android.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

/**
 * What the device can show. The map type helpers are the live map's (MapTypeUtil).
 */
public class Capabilities {

	// Google Maps v2 draws with OpenGL ES 2.0.
	public static boolean isSupported(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
	}

	public static int toGoogleMapType(int mapType) {
		return MapTypeUtil.toGoogleMapType(mapType);
	}

	public static void chooseMapType(Activity activity, GoogleMap googleMap) {
		MapTypeUtil.showMapTypeDialog(activity, googleMap);
	}
}
