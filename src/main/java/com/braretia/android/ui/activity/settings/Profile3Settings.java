/*
 * Binds profile id "3" and its own header list to the shared profile settings screen.
 */
package com.braretia.android.ui.activity.settings;

import co.fitcloud.R;

public class Profile3Settings extends ProfileSettingsActivity {
	
	@Override
	public String getProfileId() {
		return "3";
	}

	@Override
	public int getHeaderResId() {
		return R.xml.profile_pref_header_3;
	}
}
