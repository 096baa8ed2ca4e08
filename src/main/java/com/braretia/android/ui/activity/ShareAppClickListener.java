/*
 * Builds a plain-text ACTION_SEND intent with the app name as subject and the share text plus a
 * store link as body. It then opens the intent in a chooser.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import co.fitcloud.R;

/**
 * Shares a line about the app with its store address.
 */
class ShareAppClickListener implements View.OnClickListener {

	final UpgradeActivity activity;
	final Resources resources;
	final String packageName;

	ShareAppClickListener(UpgradeActivity activity, Resources resources, String packageName) {
		this.activity = activity;
		this.resources = resources;
		this.packageName = packageName;
	}

	@Override
	public void onClick(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name));
		// The package name is appended to the store address, so the link points at whichever
		// package the caller passed in.
		send.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.home_share_text)
				+ " https://play.google.com/store/apps/details?id=" + packageName);
		// The chooser asks for a share target every time rather than using a default app.
		activity.startActivity(Intent.createChooser(send, resources.getString(R.string.home_share_title)));
	}
}
