// Stand-in for the Dropbox Sync SDK: the app's account manager. Linking always succeeds here; the
// linked state is kept in the app's shared preferences, like a real sign-in survives a restart.
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DbxAccountManager {
	private static DbxAccountManager instance;

	private final Context context;
	private final String appKey;

	private DbxAccountManager(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	public static synchronized DbxAccountManager getInstance(Context appContext, String appKey, String appSecret) {
		if (instance == null || instance.context != appContext) {
			instance = new DbxAccountManager(appContext, appKey);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("dropbox-link", Context.MODE_PRIVATE);
	}

	public boolean hasLinkedAccount() {
		return prefs().getBoolean(appKey, false);
	}

	public void startLink(Activity activity, int requestCode) {
		prefs().edit().putBoolean(appKey, true).commit();
	}

	// null when no account is linked
	public DbxAccount getLinkedAccount() {
		return hasLinkedAccount() ? new DbxAccount(context) : null;
	}
}
