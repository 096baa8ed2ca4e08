// Stand-in for Google Play services Drive: id of a Drive resource (here its path under the Drive folder).
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {
	private final String path;

	DriveId(String path) {
		this.path = path;
	}

	// decode from a string made by encodeToString()
	public static DriveId decodeFromString(String encoded) {
		return new DriveId(encoded);
	}

	public String encodeToString() {
		return path;
	}

	File file(File root) {
		return path.length() == 0 ? root : new File(root, path);
	}

	@Override
	public String toString() {
		return "DriveId:" + path;
	}
}
