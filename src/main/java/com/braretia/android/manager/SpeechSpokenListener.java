/*
 * Callback receiving the key of a phrase reported as spoken.
 */
package com.braretia.android.manager;

public interface SpeechSpokenListener {
    void onSpoken(String key);
}
