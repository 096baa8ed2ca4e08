package com.braretia.android.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.UtteranceProgressListener;

/**
 * API 15+: completion through UtteranceProgressListener; with muteMusic other audio ducks while
 * a phrase is spoken.
 */
@TargetApi(15)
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

    @Override
    public String speak(String text, boolean muteMusic, String profile) {
        if (muteMusic) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        return queue(text, profile);
    }
}
