// Stand-in for the Dropbox Sync SDK: an open Dropbox file; written through an append stream.
package com.dropbox.sync.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DbxFile {
	private final File file;
	private boolean open = true;

	DbxFile(File file) {
		this.file = file;
	}

	public OutputStream getAppendStream() throws IOException {
		if (!open) {
			throw new IOException("File closed: " + file.getName());
		}
		return new FileOutputStream(file, true);
	}

	public void close() {
		open = false;
	}
}
