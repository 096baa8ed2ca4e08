package com.braretia.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens an address with ACTION_VIEW; a failure (no app for it) is swallowed.
 */
class LinkClickListener implements View.OnClickListener {

	final Activity activity;
	final String url;

	LinkClickListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Throwable ex) {
		}
	}
}
