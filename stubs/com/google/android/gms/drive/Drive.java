// Stand-in for Google Play services Drive: the Drive api and its file scope, handed to the client builder.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class Drive {
	// Drive api
	public static final Api f = new Api("drive");
	// file scope
	public static final Scope b = new Scope("drive.file");
}
