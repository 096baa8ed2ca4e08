// Stand-in for Google Play services Drive: the Drive api and its file scope, handed to the client builder,
// and the Drive api entry point.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class Drive {
	public static final Api API = new Api("drive");
	public static final Scope SCOPE_FILE = new Scope("drive.file");
	public static final DriveApi DriveApi = new DriveApi();
}
