package com.braretia.android.ui.activity.settings;

import com.number.picker.preference.HeartRateAlarmPreference;

/**
 * The ANT+ page's alarm switch: same rule as the heart-rate page's.
 */
class HeartRateAlarmToggleListener extends HeartRateAlarmListener {

	HeartRateAlarmToggleListener(AntPlusFragment fragment, HeartRateAlarmPreference value) {
		super(fragment, value);
	}
}
