package com.braretia.android.ui.activity.record;

/** Holds the running recording service (set by AppService.onCreate, cleared by onDestroy). */
public class RecordServiceHolder {

    public static AppService instance;

    public static AppService get() {
        return instance;
    }

    public static AppService getService() {
        return instance;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static boolean isRecording() {
        AppService service = instance;
        return service != null && service.isRecording();
    }
}
