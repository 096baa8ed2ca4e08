/*
 * Supplies speech completion callbacks on API 15 and later by installing an
 * UtteranceProgressListener on the shared TextToSpeech once initialisation is done.
 */
package com.braretia.android.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.UtteranceProgressListener;

/**
 * API 15+: completion through UtteranceProgressListener.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class SpeechEngineApi15 extends SpeechEngine {

    public SpeechEngineApi15(Context context, SpeechInitListener initListener, SpeechSpokenListener spokenListener) {
        super(context, initListener, spokenListener);
    }

    @Override
    public void onInitDone() {
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // Done and error both release the ducking focus requested by speak and report the
                // utterance id, so the listener learns the phrase is over either way.
                audioManager.abandonAudioFocus(null);
                spokenListener.onSpoken(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                audioManager.abandonAudioFocus(null);
                spokenListener.onSpoken(utteranceId);
            }
        });
    }
}
