package com.braretia.net.http;

/**
 * Process-wide HTTP settings, applied once when Prefs loads: time limits for connecting and
 * reading, so a stalled server cannot hold a worker thread forever. Proxy settings are left alone.
 */
public class HttpSetup {

	public static void init() {
		System.setProperty("sun.net.client.defaultConnectTimeout", "15000");
		System.setProperty("sun.net.client.defaultReadTimeout", "15000");
	}
}
