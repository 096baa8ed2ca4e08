// Stand-in for the Dropbox Sync SDK: the files of a linked account, kept under its local folder.
package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;

public class DbxFileSystem {
	private final File root;

	private DbxFileSystem(File root) {
		this.root = root;
	}

	public static DbxFileSystem forAccount(DbxAccount account) {
		if (account == null) {
			throw new IllegalStateException("No linked Dropbox account");
		}
		return new DbxFileSystem(account.root);
	}

	private File file(DbxPath path) {
		return new File(root, path.toString().substring(1));
	}

	public boolean exists(DbxPath path) {
		return file(path).exists();
	}

	public DbxFile create(DbxPath path) throws IOException {
		File file = file(path);
		file.getParentFile().mkdirs();
		if (!file.createNewFile()) {
			throw new IOException("File exists: " + path);
		}
		return new DbxFile(file);
	}
}
