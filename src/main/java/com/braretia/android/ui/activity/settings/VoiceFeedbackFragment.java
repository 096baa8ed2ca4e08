/*
 * Builds the voice feedback screen in code: an on/off check box, one check box per spoken item,
 * four interval lists, and voice options for decimals, audio ducking, language, volume and voice
 * downloads. Each control's key is the profile setting's name, so the control reads and writes
 * that setting directly. The lists start from the profile's current value through Prefs. The
 * downloads entry stores nothing; onPreferenceTreeClick catches its clicks by key and opens
 * LanguageActivity, and passes all other clicks to the superclass.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
import android.media.AudioManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.manager.FeedbackSpeaker;
import com.braretia.android.ui.VolumePreference;
import com.braretia.android.ui.activity.LanguageActivity;

import java.util.Locale;

/**
 * Voice feedback settings for one profile, stored in the profile's own file as RecordingFragment
 * stores its settings. FeedbackSpeaker reads them when a recording starts and again when the
 * settings are left.
 */
public class VoiceFeedbackFragment extends RecordingFragment {

	// the profile flags of the spoken items, with their titles
	static final String[] itemKeys = { "prependAppNameFeedback", "timeFeedback", "distanceFeedback", "speedFeedback",
			"aveSpeedFeedback", "averagePaceFeedback", "heartRateFeedback", "cadenceFeedback", "maxSpeedFeedback",
			"maxHeartRateFeedback", "PERIODIC_heartRateFeedback", "PERIODIC_heartRatePercentFeedback",
			"heartRateZoneChangedFeedback" };
	/**
	 * Must stay parallel to itemKeys: buildPreferences pairs the two arrays by index and loops to
	 * itemKeys.length, so a shorter array here throws and a reordered one puts titles on the wrong
	 * flags.
	 */
	static final int[] itemTitles = { R.string.feedback_app_name, R.string.feedback_time, R.string.feedback_distance,
			R.string.feedback_speed, R.string.feedback_average_speed, R.string.feedback_average_pace,
			R.string.feedback_heart_rate, R.string.feedback_cadence, R.string.feedback_max_speed,
			R.string.feedback_max_heart_rate, R.string.feedback_periodic_heart_rate,
			R.string.feedback_periodic_heart_rate_percent, R.string.feedback_heart_rate_zone_changed };

	@Override
	protected void buildPreferences() {
		PreferenceScreen screen = createScreen();
		// The Prefs getters below take the profile id as a string.
		String profileId = String.valueOf(profile);

		// No other control is made dependent on this one, so the item check boxes stay editable
		// whatever its state.
		CheckBoxPreference feedback = addCheckBox(screen, "feedback", R.string.voice_feedback);
		feedback.setSummary(R.string.feedback_on_desc);

		PreferenceCategory spokenCat = addCategory(screen, R.string.feedback_spoken_cat);
		for (int i = 0; i < itemKeys.length; i++) {
			addCheckBox(spokenCat, itemKeys[i], itemTitles[i]);
		}

		// the stored values are FeedbackSpeaker's labels, which it turns back into intervals
		PreferenceCategory intervalCat = addCategory(screen, R.string.feedback_intervals_cat);
		// Entries and values are the same array, so the stored string is exactly the label the
		// user picked; the default is the profile's current value, so the dialog opens on it.
		addList(intervalCat, "feedBackTimeN", R.string.feedback_time_interval, FeedbackSpeaker.timeIntervalLabels,
				FeedbackSpeaker.timeIntervalLabels, Prefs.getFeedbackTime(getActivity(), profileId));
		addList(intervalCat, "feedBackDistanceN", R.string.feedback_distance_interval, FeedbackSpeaker.distanceLabels,
				FeedbackSpeaker.distanceLabels, Prefs.getFeedbackDistance(getActivity(), profileId));
		addList(intervalCat, "bpmTimeFeedback", R.string.feedback_heart_rate_interval, FeedbackSpeaker.heartRateIntervalLabels,
				FeedbackSpeaker.heartRateIntervalLabels, Prefs.getBpmTimeFeedback(getActivity(), profileId));
		addList(intervalCat, "trainingTimeFeedback", R.string.feedback_plan_interval, FeedbackSpeaker.planIntervalLabels,
				FeedbackSpeaker.planIntervalLabels, Prefs.getTrainingTimeFeedback(getActivity(), profileId));

		PreferenceCategory voiceCat = addCategory(screen, R.string.feedback_voice_cat);
		// FeedbackSpeaker reads "verbose" as one decimal place in speeds, and "muteMusic" as
		// lowering other audio while it speaks
		addCheckBox(voiceCat, "verbose", R.string.feedback_one_decimal);
		addCheckBox(voiceCat, "muteMusic", R.string.feedback_duck_audio);

		// Built parallel to languageCodes, so the entry at index i names the code stored at index
		// i; getDisplayLanguage gives the name in the device's default locale.
		String[] languageNames = new String[FeedbackSpeaker.languageCodes.length];
		for (int i = 0; i < languageNames.length; i++) {
			languageNames[i] = ((Locale) FeedbackSpeaker.locales.get(FeedbackSpeaker.languageCodes[i])).getDisplayLanguage();
		}
		addList(voiceCat, "language", R.string.feedback_language, languageNames, FeedbackSpeaker.languageCodes,
				Prefs.getLanguage(getActivity(), profileId));

		// TextToSpeech speaks on the music stream
		VolumePreference volume = new VolumePreference(getActivity(), null, AudioManager.STREAM_MUSIC, profileId);
		// The key gives the volume its own stored setting, alongside the profile id passed to the
		// constructor.
		volume.setKey("voiceVolume");
		volume.setTitle(R.string.feedback_voice_volume);
		volume.setDialogTitle(R.string.feedback_voice_volume);
		voiceCat.addPreference(volume);

		// Has no stored value; it exists only as a click target, recognised by the key
		// "voiceDownloads".
		Preference downloads = new Preference(getActivity());
		downloads.setKey("voiceDownloads");
		downloads.setTitle(R.string.feedback_voice_downloads);
		downloads.setSummary(R.string.feedback_voice_downloads_desc);
		voiceCat.addPreference(downloads);
	}

	/** The downloads entry opens the voices of the language this profile speaks now. */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		// The constant is on the left, so a preference without a key compares false instead of
		// throwing.
		if ("voiceDownloads".equals(preference.getKey())) {
			// The language is read from Prefs at click time, so a choice just made in the language
			// list is what gets passed.
			startActivity(new Intent(getActivity(), LanguageActivity.class)
					.putExtra("language", Prefs.getLanguage(getActivity(), String.valueOf(profile))));
			return true;
		}
		return super.onPreferenceTreeClick(screen, preference);
	}

	/**
	 * The category is attached to the screen before it is returned, so callers only ever add
	 * children to a category already in the hierarchy, which Android's preference groups need
	 * before they accept children.
	 */
	private PreferenceCategory addCategory(PreferenceScreen screen, int title) {
		PreferenceCategory category = new PreferenceCategory(getActivity());
		category.setTitle(title);
		screen.addPreference(category);
		return category;
	}

	private CheckBoxPreference addCheckBox(PreferenceGroup group, String key, int title) {
		CheckBoxPreference checkBox = new CheckBoxPreference(getActivity());
		checkBox.setKey(key);
		checkBox.setTitle(title);
		group.addPreference(checkBox);
		return checkBox;
	}

	/**
	 * The same resource serves as the list title and its dialog title.
	 */
	private void addList(PreferenceGroup group, String key, int title, String[] entries, String[] values, String defaultValue) {
		ListPreference list = new ListPreference(getActivity());
		list.setEntries(entries);
		list.setEntryValues(values);
		list.setDialogTitle(title);
		list.setKey(key);
		list.setTitle(title);
		// Written only when the key has no stored value in this profile's file.
		list.setDefaultValue(defaultValue);
		group.addPreference(list);
	}
}
