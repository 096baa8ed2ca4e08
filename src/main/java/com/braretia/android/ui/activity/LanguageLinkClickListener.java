/*
 * Opens the stored url with an ACTION_VIEW intent, through the owning updater's activity, when a
 * language button is clicked.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LanguageLinkClickListener implements View.OnClickListener {
	
	final LanguageButtonUpdater owner;
	final String url;
	
	LanguageLinkClickListener(LanguageButtonUpdater owner, String url) {
	
		this.owner = owner;
		this.url = url;
	
	}
	
	
	@Override
	public void onClick(View v) {
		// Any failure here is swallowed, for example when no app handles the url, so the click
		// then does nothing.
		try {
			owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Throwable ex) {
			
		}
		
	}
}
