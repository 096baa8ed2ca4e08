/*
 * Looks up the voice ids and their country codes for one language in Prefs. For each voice it
 * builds a store search link and a country display name. It then hands the filled arrays and
 * labels to LanguageButtonUpdater on the UI thread.
 */
package com.braretia.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import co.fitcloud.R;

import com.braretia.android.Prefs;

import java.util.Locale;

/**
 * Download buttons for the voices of one feedback language (extra "language", else the current
 * profile's language): one button per voice, at most four.
 */
public class LanguageActivity extends Activity {

	static int[] buttonIds = { R.id.home_voice1, R.id.home_voice2, R.id.home_voice3, R.id.home_voice4 };

	String[] voiceIds;
	String[] links;
	String[] languageNames;
	String femaleLabel;
	String maleLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_language);
		String language = getIntent().getStringExtra("language");
		if (language == null) {
			language = Prefs.getLanguage(this, Prefs.getCurrentCategoryProfile(this));
		}
		// An unknown language gives no voices, so the arrays below are empty and the loop does not
		// run.
		voiceIds = (String[]) Prefs.voicesByLocale.get(language);
		if (voiceIds == null) {
			voiceIds = new String[0];
		}
		String[] countries = (String[]) Prefs.countriesByLocale.get(language);
		links = new String[voiceIds.length];
		languageNames = new String[voiceIds.length];
		for (int i = 0; i < voiceIds.length; i++) {
			links[i] = "market://search?q=" + voiceIds[i];
			// countries is read at the same index as voiceIds, so the two Prefs arrays must be
			// parallel and equally long.
			languageNames[i] = new Locale("", countries[i]).getDisplayCountry();
		}
		femaleLabel = getString(R.string.home_voice_female);
		maleLabel = getString(R.string.home_voice_male);
		runOnUiThread(new LanguageButtonUpdater(this));
	}
}
