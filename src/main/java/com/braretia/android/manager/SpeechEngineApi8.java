/*
 * On API 8 to 14, once the engine has initialised, each finished utterance releases audio focus
 * and is reported to the spoken listener by its id.
 */
package com.braretia.android.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;

/**
 * API 8-14: completion through OnUtteranceCompletedListener.
 */
public class SpeechEngineApi8 extends SpeechEngine {

    public SpeechEngineApi8(Context context, SpeechInitListener initListener, SpeechSpokenListener spokenListener) {
        super(context, initListener, spokenListener);
    }

    @Override
    public void onInitDone() {
        tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
            public void onUtteranceCompleted(String utteranceId) {
                // Focus is given back before the listener hears of the utterance.
                audioManager.abandonAudioFocus(null);
                spokenListener.onSpoken(utteranceId);
            }
        });
    }
}
