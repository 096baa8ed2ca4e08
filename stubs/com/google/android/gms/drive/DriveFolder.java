// Stand-in for Google Play services Drive: a folder. Children are made as a directory or a file in it.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DriveFolder {
	// The result of a created file (status and, on success, the DriveFile).
	public static class DriveFileResult implements Result {
		private final Status status;
		private final DriveFile value;

		DriveFileResult(Status status, DriveFile value) {
			this.status = status;
			this.value = value;
		}

		public Status getStatus() {
			return status;
		}

		public DriveFile getDriveFile() {
			return value;
		}
	}

	// The result of a created folder (status and, on success, the DriveFolder).
	public static class DriveFolderResult implements Result {
		private final Status status;
		private final DriveFolder value;

		DriveFolderResult(Status status, DriveFolder value) {
			this.status = status;
			this.value = value;
		}

		public Status getStatus() {
			return status;
		}

		public DriveFolder getDriveFolder() {
			return value;
		}
	}

	private final DriveId id;

	DriveFolder(DriveId id) {
		this.id = id;
	}

	public DriveId getDriveId() {
		return id;
	}

	private DriveId child(String title) {
		return new DriveId(id.encodeToString().length() == 0 ? title : id.encodeToString() + "/" + title);
	}

	public PendingResult createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
		DriveId folderId = child(changeSet.title);
		File dir = folderId.file(DriveApi.root(client));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return new PendingResult(new DriveFolderResult(new Status(false, "Could not create folder " + changeSet.title), null));
		}
		return new PendingResult(new DriveFolderResult(new Status(true, "Folder created"), new DriveFolder(folderId)));
	}

	// create file with the given contents
	public PendingResult createFile(GoogleApiClient client, MetadataChangeSet changeSet, Contents contents) {
		DriveId fileId = child(changeSet.title);
		try {
			FileOutputStream out = new FileOutputStream(fileId.file(DriveApi.root(client)));
			try {
				contents.bytes.writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return new PendingResult(new DriveFileResult(new Status(false, "Could not save " + changeSet.title + ": " + e.getMessage()), null));
		}
		return new PendingResult(new DriveFileResult(new Status(true, "File saved"), new DriveFile(fileId)));
	}
}
