/*
 * Builds and shows the about dialog at once, titled with the app name, " V" and the version name,
 * and given an OK button.
 */
package com.braretia.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.UpgradeActivity;

/**
 * App name and version. Without pro or a subscription it offers the upgrade screen.
 */
public class AboutDialog {

	public static void show(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.app_name) + " V" + Prefs.getVersionName(activity));
		builder.setMessage(R.string.home_about_text);
		// A null listener means OK only closes the dialog.
		builder.setNegativeButton(android.R.string.ok, null);
		// The upgrade button is added only for users who are neither pro nor subscribed, and
		// tapping it opens UpgradeActivity.
		if (!Prefs.isProOrSubscribed(activity)) {
			builder.setPositiveButton(R.string.home_upgrade, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(activity, UpgradeActivity.class));
				}
			});
		}
		builder.create().show();
	}
}
