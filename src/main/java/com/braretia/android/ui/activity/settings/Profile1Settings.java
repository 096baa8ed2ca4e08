/*
 * Binds profile id "1" and its own header list to the shared profile settings screen.
 */
package com.braretia.android.ui.activity.settings;

import co.fitcloud.R;

public class Profile1Settings extends ProfileSettingsActivity {
	
	@Override
	public String getProfileId() {
		return "1";
	}

	@Override
	public int getHeaderResId() {
		return R.xml.profile_pref_header_1;
	}
}
