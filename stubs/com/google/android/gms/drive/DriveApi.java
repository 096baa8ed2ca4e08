// Stand-in for Google Play services Drive: the Drive api. This Drive is a folder on this machine,
// <files dir>/drive, so uploads can be seen; folders are directories, files are files in them.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveApi {
	// The result of new contents (status and, on success, the Contents).
	public static class ContentsResult implements Result {
		private final Status status;
		private final Contents value;

		ContentsResult(Status status, Contents value) {
			this.status = status;
			this.value = value;
		}

		public Status getStatus() {
			return status;
		}

		public Contents getContents() {
			return value;
		}
	}

	// The result of a fetched drive id (status and, on success, the DriveId).
	public static class DriveIdResult implements Result {
		private final Status status;
		private final DriveId value;

		DriveIdResult(Status status, DriveId value) {
			this.status = status;
			this.value = value;
		}

		public Status getStatus() {
			return status;
		}

		public DriveId getDriveId() {
			return value;
		}
	}

	static File root(GoogleApiClient client) {
		return new File(client.getContext().getFilesDir(), "drive");
	}

	public PendingResult newContents(GoogleApiClient client) {
		return new PendingResult(new ContentsResult(new Status(true, "Contents created"), new Contents()));
	}

	// drive id of a resource
	public PendingResult fetchDriveId(GoogleApiClient client, String resourceId) {
		DriveId id = new DriveId(resourceId);
		if (!id.file(root(client)).exists()) {
			return new PendingResult(new DriveIdResult(new Status(false, "Drive resource not found: " + resourceId), null));
		}
		return new PendingResult(new DriveIdResult(new Status(true, "Drive resource found"), id));
	}

	// folder by id, null when there is no such folder
	public DriveFolder getFolder(GoogleApiClient client, DriveId id) {
		return id.file(root(client)).isDirectory() ? new DriveFolder(id) : null;
	}

	public DriveFolder getRootFolder(GoogleApiClient client) {
		root(client).mkdirs();
		return new DriveFolder(new DriveId(""));
	}
}
