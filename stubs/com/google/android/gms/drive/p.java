// Stand-in for Google Play services Drive: builder of the metadata (o) of a new file or folder.
package com.google.android.gms.drive;

public class p {
	private String title;
	private String mimeType;

	public p() {
	}

	// mime type
	public p a(String mimeType) {
		this.mimeType = mimeType;
		return this;
	}

	// title
	public p b(String title) {
		this.title = title;
		return this;
	}

	// build
	public o a() {
		return new o(title, mimeType);
	}
}
