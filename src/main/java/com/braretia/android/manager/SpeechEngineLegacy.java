package com.braretia.android.manager;

import android.content.Context;

/**
 * Before API 8: no completion callback and no audio focus, so a phrase counts as spoken as soon
 * as it is queued.
 */
public class SpeechEngineLegacy extends SpeechEngine {

    public SpeechEngineLegacy(Context context, SpeechInitListener initListener, SpeechSpokenListener spokenListener) {
        super(context, initListener, spokenListener);
    }

    @Override
    public void onInitDone() {
    }

    @Override
    public String speak(String text, boolean muteMusic, String profile) {
        final String key = queue(text, profile);
        // reported after this call returns, once FeedbackSpeaker has stored the key
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                spokenListener.onSpoken(key);
            }
        });
        return key;
    }
}
