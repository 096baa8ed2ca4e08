/*
 * Callback receiving the status code of the speech engine's set-up.
 */
package com.braretia.android.manager;

public interface SpeechInitListener {
    void onInit(int status);
}
