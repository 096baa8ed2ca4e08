package com.braretia.android.manager;

import android.content.Context;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.braretia.android.Prefs;

import java.util.HashMap;
import java.util.Locale;

/**
 * Android's TextToSpeech behind the calls FeedbackSpeaker makes. speak returns a key that is
 * handed back through SpeechSpokenListener.onSpoken once the phrase has been spoken.
 */
public abstract class SpeechEngine implements TextToSpeech.OnInitListener {

    protected final Context context;
    protected final TextToSpeech tts;
    protected final SpeechInitListener initListener;
    protected final SpeechSpokenListener spokenListener;
    protected final AudioManager audioManager;
    private int utteranceCount = 0;

    protected SpeechEngine(Context context, SpeechInitListener initListener, SpeechSpokenListener spokenListener) {
        this.context = context;
        this.initListener = initListener;
        this.spokenListener = spokenListener;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.tts = new TextToSpeech(context, this);
    }

    public void onInit(int status) {
        initListener.onInit(status);
    }

    /** Called by FeedbackSpeaker once init has been handled; registers the completion listener. */
    public abstract void onInitDone();

    /** With muteMusic other audio ducks while the phrase is spoken. */
    public String speak(String text, boolean muteMusic, String profile) {
        if (muteMusic) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        }
        return queue(text, profile);
    }

    public int setLanguage(Locale locale) {
        return tts.setLanguage(locale);
    }

    public void playSilence(long ms) {
        tts.playSilence(ms, TextToSpeech.QUEUE_ADD, null);
    }

    public void shutdown() {
        tts.shutdown();
    }

    /** Queues text with a fresh utterance id and the profile's voice volume; returns the id. */
    protected String queue(String text, String profile) {
        String key = "feedback" + (++utteranceCount);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, key);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max > 0) {
            float volume = Math.min(1f, Prefs.getVoiceVolume(context, profile) / (float) max);
            params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, String.valueOf(volume));
        }
        tts.speak(text, TextToSpeech.QUEUE_ADD, params);
        return key;
    }
}
