// Stand-in for Google Play services Drive: a file saved in Drive.
package com.google.android.gms.drive;

public class DriveFile {
	private final DriveId id;
	DriveFile(DriveId id) {
		this.id = id;
	}

	public DriveId getDriveId() {
		return id;
	}
}
