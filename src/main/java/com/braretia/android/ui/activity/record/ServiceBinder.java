package com.braretia.android.ui.activity.record;

import android.os.Binder;

/** Binder handed to clients that bind to AppService. */
public class ServiceBinder extends Binder {

    private final AppService service;

    public ServiceBinder(AppService service) {
        this.service = service;
    }

    public AppService getService() {
        return service;
    }
}
