package com.braretia.android.manager;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

/**
 * API 8-14: completion through OnUtteranceCompletedListener; with muteMusic other audio ducks
 * while a phrase is spoken.
 */
public class SpeechEngineApi8 extends SpeechEngine {

    public SpeechEngineApi8(Context context, SpeechInitListener initListener, SpeechSpokenListener spokenListener) {
        super(context, initListener, spokenListener);
    }

    @Override
    public void onInitDone() {
        tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
            public void onUtteranceCompleted(String utteranceId) {
                audioManager.abandonAudioFocus(null);
                spokenListener.onSpoken(utteranceId);
            }
        });
    }

    @Override
    public String speak(String text, boolean muteMusic, String profile) {
        if (muteMusic) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        return queue(text, profile);
    }
}
