/*
 * Robolectric tests for the settings screens, plus public static helpers that other settings tests
 * also call. page opens a PreferenceActivity straight onto one fragment; header opens the
 * activity's header list and taps a header. click, pick, chooseItem and voiceVolume drive a
 * preference and its dialog, then run the main looper. controller keeps the last activity built,
 * so a test can pause it. The tests check what ends up in Prefs, in a running AppService's track
 * manager, and in the text-to-speech volume used while recording.
 */
package com.braretia.android.ui.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.LanguageActivity;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.android.ui.activity.record.RecordingFlowTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	/**
	 * Overwritten by every page and header call, so it always holds the most recently opened
	 * activity. Tests pause it to make the page act on leaving.
	 */
	public static ActivityController<? extends PreferenceActivity> controller;

	public static PreferenceFragment page(Class<? extends PreferenceActivity> activity, Class<?> fragment, Bundle args) {
		// EXTRA_SHOW_FRAGMENT makes PreferenceActivity show that fragment directly, skipping the
		// headers. args may be null.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), activity)
			.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, fragment.getName())
			.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, args);
		controller = Robolectric.buildActivity(activity, i).setup();
		// Assumes the shown page is the only fragment, or the first one, in the fragment manager.
		return (PreferenceFragment) controller.get().getFragmentManager().getFragments().get(0);
	}

	// opens the settings screen and taps the header of the page
	public static PreferenceFragment header(Class<? extends PreferenceActivity> activity, Class<?> fragment) {
		controller = Robolectric.buildActivity(activity).setup();
		PreferenceActivity a = controller.get();
		// Every header whose fragment name matches is clicked. A header without a fragment has a
		// null fragment field, and the equals call handles that.
		for (int i = 0; i < a.getListAdapter().getCount(); i++)
			if (fragment.getName().equals(((PreferenceActivity.Header) a.getListAdapter().getItem(i)).fragment))
				a.getListView().performItemClick(null, i, 0);
		// Header clicks replace the fragment through a transaction. Running pending transactions
		// here makes getFragments return the new page.
		a.getFragmentManager().executePendingTransactions();
		return (PreferenceFragment) a.getFragmentManager().getFragments().get(0);
	}

	public static void click(PreferenceFragment page, String key) {
		// performClick opens a dialog preference or flips a checkbox. The idle call after it lets
		// the posted work finish.
		page.findPreference(key).performClick(page.getPreferenceScreen());
		idle();
	}

	public static <T extends View> T find(View v, Class<T> type) {
		// Searches depth first and checks v itself before its children. It returns the first match
		// in that order, or null when nothing matches.
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	// opens a number preference, turns the picker to value and presses OK
	public static void pick(PreferenceFragment page, String key, int value) {
		click(page, key);
		AlertDialog dialog = (AlertDialog) ((DialogPreference) page.findPreference(key)).getDialog();
		NumberPicker picker = find(dialog.getWindow().getDecorView(), NumberPicker.class);
		// the first label starts with the range's minimum
		picker.setValue(value - Integer.parseInt(picker.getDisplayedValues()[0].replaceAll("[^-0-9].*", "")));
		// Pressing OK is what commits the value. Setting the picker alone stores nothing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	// lays out a dialog that opened (a list pick posts its dismissal to the laid-out window), and runs
	// the posted button clicks and dismissals that reach the preference
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void chooseItem(PreferenceFragment page, String key, int index) {
		click(page, key);
		// The item index is its position in the list dialog, not a stored value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		idle();
	}

	// opens "Voice volume", moves its bar to the level unless that is null, and presses OK
	static void voiceVolume(PreferenceFragment page, Integer level) {
		click(page, "voiceVolume");
		AlertDialog volume = (AlertDialog) ((DialogPreference) page.findPreference("voiceVolume")).getDialog();
		// With null the bar stays where the dialog opened it, so OK stores the level already
		// shown.
		if (level != null) find(volume.getWindow().getDecorView(), SeekBar.class).setProgress(level);
		volume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	// a started recording stays in the static holder and would reach later test classes
	@After
	public void stopService() {
		if (RecordServiceHolder.instance != null) RecordServiceHolder.instance.onDestroy();
	}

	static SharedPreferences prefs() {
		// Profile "0" reads from these default preferences, as the voice tests compare against it.
		return Prefs.defaultPrefs(RuntimeEnvironment.getApplication());
	}

	@Test
	public void firstOpeningWritesTheDefaults() {
		Robolectric.buildActivity(SettingsActivity.class).setup();
		SharedPreferences p = prefs();
		// Both flags mark that the defaults have been written, so a later opening skips that step.
		assertTrue(p.getBoolean("setDefaults6", false));
		assertTrue(p.getBoolean("setProfileDefaults", false));
		assertTrue(p.contains("threshold"));
		assertTrue(p.contains("unitsNew"));
		// the feedback flag is stored as itself, not as the feedback time
		assertTrue(p.contains("feedback"));
	}

	@Test
	public void headersListEveryPage() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		List<PreferenceActivity.Header> headers = new ArrayList<PreferenceActivity.Header>();
		a.onBuildHeaders(headers);
		List<String> names = new ArrayList<String>();
		// Some headers open an activity through an intent rather than a fragment. They are named
		// by the intent's target class, which is how ProfileSelectionSettingsActivity appears.
		for (PreferenceActivity.Header h : headers) names.add(h.fragment != null ? h.fragment : h.intent.getComponent().getClassName());
		assertTrue(names.contains(PersonalFragment.class.getName()));
		assertTrue(names.contains(RecordingFragment.class.getName()));
		assertTrue(names.contains(HeartRateFragment.class.getName()));
		assertTrue(names.contains(AntPlusFragment.class.getName()));
		assertTrue(names.contains(AdvancedFragment.class.getName()));
		assertTrue(names.contains(ProfileSelectionSettingsActivity.class.getName()));
		// An unknown fragment name is refused.
		assertFalse(a.isValidFragment("some.other.Fragment"));
	}

	@Test
	public void personalPageStoresWeightAndAgeAsInts() {
		PreferenceFragment page = page(SettingsActivity.class, PersonalFragment.class, null);
		pick(page, "userWeight2", 72);
		pick(page, "userAge2", 41);
		// The values come back as ints through the Prefs getters.
		assertEquals(72, Prefs.getUserWeight(page.getActivity()));
		assertEquals(41, Prefs.getUserAge(page.getActivity()));
	}

	@Test
	public void recordingPageStoresUnits() {
		PreferenceFragment page = page(SettingsActivity.class, RecordingFragment.class, null);
		chooseItem(page, "unitsNew", 2);
		// Item 2 of the units list stores "nautical".
		assertEquals("nautical", prefs().getString("unitsNew", ""));
	}

	@Test
	public void heartRatePageStoresAlarmOnceSwitchedOn() {
		PreferenceFragment page = page(SettingsActivity.class, HeartRateFragment.class, null);
		Preference value = page.findPreference("heartRateAlarm");
		// The alarm value stays disabled until the switch is turned on, so it cannot be picked
		// before then.
		assertFalse(value.isEnabled());
		click(page, "useHeartRateAlarm");
		assertTrue(value.isEnabled());
		pick(page, "heartRateAlarm", 175);
		assertTrue(Prefs.getUseHeartRateAlarm(page.getActivity()));
		assertEquals(175, Prefs.getHeartRateAlarm(page.getActivity()));
	}

	@Test
	public void advancedPageStoresThresholdAndResponsiveness() {
		PreferenceFragment page = page(SettingsActivity.class, AdvancedFragment.class, null);
		chooseItem(page, "threshold", 1);
		// Item 1 of the threshold list stores "Poor".
		assertEquals("Poor", Prefs.getThreshold(page.getActivity()));
		// automatic responsiveness is on by default: the slider waits until it is switched off
		click(page, "autoResponse");
		SeekBar bar = openResponsiveness(page);
		// Progress 0 is the "Max smoothing" end of the slider. Moving it also leaves automatic
		// responsiveness off.
		bar.setProgress(0);
		assertEquals("Max smoothing", Prefs.getResponsiveness(page.getActivity()));
		assertFalse(Prefs.getAutoResponse(page.getActivity()));
	}

	static SeekBar openResponsiveness(PreferenceFragment page) {
		// GPS category: threshold, auto responsiveness, the slider
		PreferenceGroup gps = (PreferenceGroup) page.getPreferenceScreen().getPreference(0);
		DialogPreference slider = (DialogPreference) gps.getPreference(2);
		assertTrue(slider.isEnabled());
		slider.performClick(page.getPreferenceScreen());
		return find(slider.getDialog().getWindow().getDecorView(), SeekBar.class);
	}

	@Test
	public void aChangeReloadsTheRunningRecordingsSettings() {
		// Starting from name 3 makes the change to level 1 below a real change.
		Prefs.setResponsivenessName(RuntimeEnvironment.getApplication(), Prefs.responsivenessNames[3]);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AppService.class).putExtra("indoor", true);
		// The indoor extra starts a recording with no location fixes needed, so its track manager
		// exists at once.
		AppService service = Robolectric.buildService(AppService.class, start).create().startCommand(0, 1).get();
		PreferenceFragment page = page(SettingsActivity.class, AdvancedFragment.class, null);
		click(page, "autoResponse");
		openResponsiveness(page).setProgress(1);
		// Moving the slider reaches the running service's track manager straight away.
		assertEquals(1, service.getTrackManager().responsiveness);
		// This write goes to Prefs directly, not through the page. The test expects the service to
		// hold 5 once the page is paused.
		Prefs.setResponsivenessName(page.getActivity(), Prefs.responsivenessNames[5]);
		controller.pause();
		assertEquals(5, service.getTrackManager().responsiveness);
	}

	@Test
	public void profileTwoVoicePageWritesThatProfileOnly() {
		// Opening the voice page through Profile2Settings sends every write below to profile 2.
		PreferenceFragment page = header(Profile2Settings.class, VoiceFeedbackFragment.class);
		click(page, "feedback");
		chooseItem(page, "feedBackTimeN", 1);
		chooseItem(page, "language", 2);
		voiceVolume(page, 3);
		Context c = page.getActivity();
		assertTrue(Prefs.getFeedback(c, "2"));
		assertEquals("de", Prefs.getLanguage(c, "2"));
		assertEquals(3, Prefs.getVoiceVolume(c, "2"));
		// Profile 0 keeps feedback off, "en" and volume 5, which shows that none of the profile 2
		// writes leaked into it.
		assertFalse(Prefs.getFeedback(c, "0"));
		assertEquals("en", Prefs.getLanguage(c, "0"));
		assertEquals(5, Prefs.getVoiceVolume(c, "0"));
	}

	@Test
	public void voiceVolumeStoresTheBarsLevelAndTheRecordingSpeaksAtIt() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The music stream volume is set before the page opens, and the checks below pin the
		// page's level at 5 all the same.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
		PreferenceFragment page = header(SettingsActivity.class, VoiceFeedbackFragment.class);
		click(page, "feedback");
		chooseItem(page, "feedBackTimeN", 1);
		voiceVolume(page, null);
		assertEquals(5, Prefs.getVoiceVolume(page.getActivity(), "0"));
		voiceVolume(page, 12);
		assertEquals(12, Prefs.getVoiceVolume(page.getActivity(), "0"));
		controller.pause();
		// The page is paused first, so the stored volume is in place before the recording reads
		// it.
		RecordingFlowTest.startRecording(new Intent());
		// The shadow text-to-speech does not finish starting up by itself. Calling onInit with
		// SUCCESS lets the recording speak.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// fixes 10 s apart for 70 s: the summary at the minute
		for (int i = 0; i < 8; i++)
			RecordingFlowTest.fix(51.5 + i * 0.0002, -0.1);
		float max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The spoken volume is the stored level over the stream's maximum, so with a maximum of 15
		// a level of 12 gives 0.8.
		assertEquals(12 / max, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0.001f);
	}

	@Test
	public void voiceDownloadsOpenTheChosenLanguagesVoices() {
		PreferenceFragment page = header(SettingsActivity.class, VoiceFeedbackFragment.class);
		// Item 1 of the language list, the French choice, is what the voice download screen then
		// opens with.
		chooseItem(page, "language", 1);
		click(page, "voiceDownloads");
		// Tapping voiceDownloads starts an activity. Its intent is replayed into LanguageActivity
		// to check the voice buttons.
		Intent voices = shadowOf(page.getActivity()).getNextStartedActivity();
		LanguageActivity a = Robolectric.buildActivity(LanguageActivity.class, voices).setup().get();
		// French: France twice, then Canada
		Button third = (Button) a.findViewById(R.id.home_voice3);
		assertEquals(a.getString(R.string.home_voice_female) + " (" + new Locale("", "CA").getDisplayCountry() + ")", third.getText());
		// The fourth voice button is visible for this language too.
		assertEquals(View.VISIBLE, a.findViewById(R.id.home_voice4).getVisibility());
	}
}
