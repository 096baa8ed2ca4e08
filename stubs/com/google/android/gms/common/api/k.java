// Stand-in for Google Play services: the api client as the Drive API sees it (gives the app context).
package com.google.android.gms.common.api;

import android.content.Context;

public interface k {
	Context getContext();
}
