// Stand-in for Google Play services Drive: metadata for a new file or folder (title, mime type), made by its Builder.
package com.google.android.gms.drive;

public class MetadataChangeSet {
	public static class Builder {
		private String title;
		private String mimeType;

		public Builder() {
		}

		public Builder setMimeType(String mimeType) {
			this.mimeType = mimeType;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title, mimeType);
		}
	}

	final String title;
	final String mimeType;

	MetadataChangeSet(String title, String mimeType) {
		this.title = title;
		this.mimeType = mimeType;
	}
}
