/*
 * Starts whatever activity handles the music-player intent; if none is installed, the error is
 * only logged.
 */
package com.braretia.android.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

/** Opens the device's music player from the recording dashboard. */
public class MusicController {

    public static void open(Activity activity) {
        try {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MusicController", "no music player", e);
        }
    }
}
