/*
 * Exercises spoken feedback during a recording through Robolectric's TextToSpeech shadow. Setup
 * turns on voice feedback with German and metric units in profile "0". Each test then starts a
 * RecordingHost, completes the speech engine's initialisation by hand, and drives the session with
 * fixes or heart-rate data before reading what was spoken. The first test covers a distance
 * interval with a distance and time summary; the second covers a change of heart-rate zone
 * reported from ANT+ channel data.
 */
package com.braretia.android.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.speech.tts.TextToSpeech;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.ui.activity.record.RecordingHost;
import com.braretia.common.units.DistanceFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

/** Voice feedback during a recording, heard through Android's TextToSpeech. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSpeakerTest {

    private RecordingHost host;
    private Context context;
    private Resources res;

    @Before
    public void voiceOn() {
        context = RecordingHost.context();
        res = context.getResources();
        Prefs.setFeedback(context, true, "0");
        Prefs.setProfileLanguage(context, "de", "0");
        Prefs.setUnits(context, "metric", "0");
    }

    @After
    public void stop() {
        if (host != null) {
            host.finish();
        }
    }

    /**
     * The last TextToSpeech instance created is the one the recording just made. onInit(SUCCESS)
     * is called by hand so the speaker is ready before any data arrives.
     */
    private ShadowTextToSpeech startAndInitVoice() {
        host = RecordingHost.start();
        ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return voice;
    }

    @Test
    public void distanceIntervalSpeaksTheSummaryInTheChosenLanguage() {
        // Sets the distance interval to a quarter kilometre.
        Prefs.setFeedbackDistance(context, "1/4", "0");
        Prefs.setDistanceFeedback(context, true, "0");
        Prefs.setTimeFeedback(context, true, "0");
        ShadowTextToSpeech voice = startAndInitVoice();
        host.run(5, 50, 0);
        // Nothing is spoken yet, so the fixes so far have not crossed the interval.
        assertTrue(voice.getSpokenTextList().isEmpty());
        // The fix at 260 m and 50 s crosses the 250 m mark. Two lines follow: the distance,
        // formatted to two decimals with the German locale, then the time as 50 seconds.
        host.feed(RecordingHost.fix(260, 50));
        List<String> spoken = voice.getSpokenTextList();
        // The expectation is built from the distance the session itself computed, so rounding
        // inside the session cannot make the test fail.
        String km = DistanceFormat.format(host.session().getDistance() / 1000.0, 2, Locale.GERMAN);
        assertEquals(2, spoken.size());
        assertEquals(String.format(res.getString(R.string.de_kilometres), km), spoken.get(0));
        assertEquals(String.format(res.getString(R.string.de_seconds_only), 50), spoken.get(1));
    }

    @Test
    public void heartRateZoneChangeIsSpoken() {
        RecordingHost.setFlag("heartRateZoneChangedFeedback", true);
        RecordingHost.setFlag("useAntPlusHeartRate", true);
        ShadowTextToSpeech voice = startAndInitVoice();
        // An eight-byte heart-rate page with the rate, 150, in its last byte, fed as if it came
        // from the ANT+ channel.
        AntPlusManager.getInstance(context).onChannelData(AntPlusManager.TYPE_HEART_RATE, new byte[] { 0, 0, 0, 0, 0, 0, 0, (byte) 150 });
        // A fix is what takes the pending reading into the session and so triggers the zone check.
        host.feed(RecordingHost.fix(0, 0));
        // age 25 → max 195; 150 bpm lies in 70-80 % → aerobic zone
        String expected = String.format(res.getString(R.string.de_heart_rate_zone), res.getString(R.string.de_aerobic_zone));
        assertEquals(expected, voice.getLastSpokenText());
    }
}
