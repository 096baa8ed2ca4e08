// Stand-in for the Dropbox Sync SDK: a path in the Dropbox, "/" separated, starting at the root "/".
package com.dropbox.sync.android;

public class DbxPath {
	public static final DbxPath ROOT = new DbxPath("/");

	private final String path;

	private DbxPath(String path) {
		this.path = path;
	}

	// name may hold several segments, e.g. "gpx/Run.gpx"
	public DbxPath(DbxPath parent, String name) {
		this(parent.path.endsWith("/") ? parent.path + name : parent.path + "/" + name);
	}

	@Override
	public String toString() {
		return path;
	}
}
