// Stand-in for Google Play services Drive: the Drive api. This Drive is a folder on this machine,
// <files dir>/drive, so uploads can be seen; folders are directories, files are files in them.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;

public class DriveApi {
	static File root(com.google.android.gms.common.api.k client) {
		return new File(client.getContext().getFilesDir(), "drive");
	}

	// new contents
	public PendingResult a(com.google.android.gms.common.api.k client) {
		return new PendingResult(new g(new Status(true, "Contents created"), new Contents()));
	}

	// fetch drive id of a resource
	public PendingResult a(com.google.android.gms.common.api.k client, String resourceId) {
		DriveId id = new DriveId(resourceId);
		if (!id.file(root(client)).exists()) {
			return new PendingResult(new h(new Status(false, "Drive resource not found: " + resourceId), null));
		}
		return new PendingResult(new h(new Status(true, "Drive resource found"), id));
	}

	// folder by id, null when there is no such folder
	public j a(com.google.android.gms.common.api.k client, DriveId id) {
		return id.file(root(client)).isDirectory() ? new j(id) : null;
	}

	// root folder
	public j b(com.google.android.gms.common.api.k client) {
		root(client).mkdirs();
		return new j(new DriveId(""));
	}
}
