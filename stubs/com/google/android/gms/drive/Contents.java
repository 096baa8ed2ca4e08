// Stand-in for Google Play services Drive: new file contents, written to memory until committed.
package com.google.android.gms.drive;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class Contents {
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public OutputStream getOutputStream() {
		return bytes;
	}
}
