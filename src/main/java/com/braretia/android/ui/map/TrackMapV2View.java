package com.braretia.android.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;

/**
 * Holds the map for a fragment and forwards its lifecycle. Outside scroll mode the map ignores
 * gestures, so following the position is not disturbed.
 */
public class TrackMapV2View extends FrameLayout {

    GoogleMap map;
    boolean scrollMode;

    public TrackMapV2View(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new GoogleMap();
        if (savedInstanceState != null)
            scrollMode = savedInstanceState.getBoolean("mapScrollMode");
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mapScrollMode", scrollMode);
    }

    public GoogleMap getMap() {
        return map;
    }

    public boolean isScrollMode() {
        return scrollMode;
    }

    public void setScrollMode(boolean scrollMode) {
        this.scrollMode = scrollMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return !scrollMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // swallowed outside scroll mode
        return !scrollMode;
    }
}
