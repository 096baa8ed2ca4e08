// Stand-in for Google Play services Drive: holder of the Drive api entry point.
package com.google.android.gms.drive;

public class a_2 {
	public static final DriveApi h = new DriveApi();
}
