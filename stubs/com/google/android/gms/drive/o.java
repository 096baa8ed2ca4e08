// Stand-in for Google Play services Drive: metadata for a new file or folder (title, mime type).
package com.google.android.gms.drive;

public class o {
	final String title;
	final String mimeType;

	o(String title, String mimeType) {
		this.title = title;
		this.mimeType = mimeType;
	}
}
