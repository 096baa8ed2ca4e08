// Stand-in for Google Play services Drive: a folder. Children are made as a directory or a file in it.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class j {
	private final DriveId id;

	j(DriveId id) {
		this.id = id;
	}

	public DriveId a() {
		return id;
	}

	private DriveId child(String title) {
		return new DriveId(id.a().length() == 0 ? title : id.a() + "/" + title);
	}

	// create folder
	public PendingResult a(com.google.android.gms.common.api.k client, o changeSet) {
		DriveId folderId = child(changeSet.title);
		File dir = folderId.file(DriveApi.root(client));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return new PendingResult(new l(new Status(false, "Could not create folder " + changeSet.title), null));
		}
		return new PendingResult(new l(new Status(true, "Folder created"), new j(folderId)));
	}

	// create file with the given contents
	public PendingResult a(com.google.android.gms.common.api.k client, o changeSet, Contents contents) {
		DriveId fileId = child(changeSet.title);
		try {
			FileOutputStream out = new FileOutputStream(fileId.file(DriveApi.root(client)));
			try {
				contents.bytes.writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return new PendingResult(new k(new Status(false, "Could not save " + changeSet.title + ": " + e.getMessage()), null));
		}
		return new PendingResult(new k(new Status(true, "File saved"), new DriveFile(fileId)));
	}
}
