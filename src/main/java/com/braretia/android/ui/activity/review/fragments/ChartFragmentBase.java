/*
 * Base fragment that shows a recorded track on a Google map and replays it point by point.
 * onCreate builds the map view and restores playback state. onCreateView returns a FrameLayout
 * whose first layout triggers refreshPosition, and onActivityCreated gets the GoogleMap, builds
 * the track, position and top overlays and adds the views. updatePosition draws the track and
 * moves the camera according to the show mode, while menu items switch that mode or drive
 * playback. Replay runs on a ReplayThread, which advances playingId and posts updater to the
 * main-thread handler to call showPoint; replaying, state, step, speed and interval are read and
 * written by both threads.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.Recorder;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.ui.Capabilities;
import com.braretia.android.ui.map.PositionOverlay;
import com.braretia.android.ui.map.TopOverlayView;
import com.braretia.android.ui.map.TrackMapV2View;
import com.braretia.android.ui.map.TrackOverlay;
import com.braretia.common.units.AltitudeConverter;
import com.braretia.common.format.SpeedFormat;

import java.util.Collection;

public abstract class ChartFragmentBase extends SherlockFragment  {

    /**
     * Created in onCreate. This fragment forwards its create, resume, pause, destroy, low-memory
     * and save-state calls to it.
     */
    protected TrackMapV2View mapView;
    protected ViewGroup container;
    /**
     * Null until onActivityCreated; every method that moves the camera needs it.
     */
    protected GoogleMap googleMap;
    /**
     * Source of points, extremes and units. It is never assigned in this class, so subclasses must
     * set it before the track is shown.
     */
    protected Recorder recorder;  

    public abstract String getLogTag();

    protected TrackOverlay mapOverlay;
    protected PositionOverlay positionOverlay;
    protected TopOverlayView topOverlay;

    /**
     * True while a ReplayThread should keep running. Clearing it ends the thread's loop after its
     * current step and sleep.
     */
    protected boolean replaying;

    /**
     * View mode: "full", "start", "finish", "maxAltitude", "maxSpeed", "play" or "live".
     * updatePosition treats any other value as "full".
     */
    protected String show="full";
    /**
     * Milliseconds the replay thread sleeps between points.
     */
    int interval = 1000;

    /**
     * Last zoom seen by CameraListener. It starts at 0, so the first camera change with a non-zero
     * zoom rescales the overlay.
     */
    float zoom;

    /**
     * Called on the replay thread. Returning null stops the replay.
     */
    protected abstract TrackPoint getPointAt(int position);

    private boolean playInitialised = false;

    /**
     * Created in onCreate on the main thread, so the posted updater runs there.
     */
    Handler handler;

    /**
     * Index of the point being replayed. Each tick advances it by step*speed, and it is clamped at
     * 0.
     */
    int playingId;
    // state: 1 playing, 2 paused, 3 fast forward, 4 rewind
    int state=1;
    // 1 forward, -1 backward
    int step=1;

    // 1-4 speed
    int speed=1;

    protected boolean paused = false;

    protected boolean livePlay = false;

    protected TrackPoint currentPoint = null;

    /**
     * Set by LayoutListener after the container's first global layout.
     */
    boolean layoutDone;

    /**
     * Subclasses set this to end forward replay. isAtEnd also reports the end when a rewind
     * reaches index 0.
     */
    protected boolean atEnd = false;

    public abstract void refresh();

    /**
     * Clearing replaying makes ReplayThread leave its loop. The menu is rebuilt so the play
     * variant replaces the pause variant.
     */
    protected void stopReplay() {
        replaying = false;
        livePlay = false;
        invalidateMenu();
    }

    protected void refreshPosition() {
        updatePosition();
    }

    /**
     * Moves without animation, unlike showPoint.
     */
    private void centerOn(TrackPoint point) {

        LatLng latLng = point.getLatLng();

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
        googleMap.moveCamera(cameraUpdate);
    }

    /**
     * With initialise true, or on the very first call, this rewinds to index 0, restores normal
     * playback settings and zooms to level 19. Otherwise the current index and speed are kept. In
     * both cases the labels and position overlay are cleared and the top overlay is shown.
     */
    private void resetView(boolean initialise) {
        livePlay=false;
        if (!playInitialised || initialise) {
            playingId=0;
            resetPlayback();
            CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(19.0F);
            googleMap.moveCamera(zoomTo);

            playInitialised = true;
        }

        mapOverlay.clearLabels();
        positionOverlay.clear();
        topOverlay.setLabel(null);
        topOverlay.show();
    }

    /**
     * Example: rewinding (step -1) at playingId 0 counts as the end; forward replay ends only when
     * atEnd is set.
     */
    protected boolean isAtEnd() {
        return (step==-1 && playingId<=0) || atEnd;
    }

    /**
     * Normal play: state 1, forward, speed 1, 1000 ms per point.
     */
    private void resetPlayback() {

        interval=1000;
        step=1;
        speed=1;
        state=1;
    }

    /**
     * Does nothing when the fragment has no activity, as before attach or after detach.
     */
    final void invalidateMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null) 
            activity.supportInvalidateOptionsMenu();
    }

    /**
     * One instance, reused for every post from the replay thread.
     */
    final Runnable updater = new UpdaterRunnable(this);

    /**
     * Time of the last animated pan, used to limit pans to one per second.
     */
    long lastUpdateMillis = 0;

    /**
     * False until showFull has run once. The first showFull centres on the start, and later calls
     * fit the whole track.
     */
    boolean boundsShown = false;

    /**
     * Runs on the main thread through updater for each replay tick.
     */
    protected void showPoint(TrackPoint point) {
        LatLng latLng = point.getLatLng();

        // change the zoom when the point is outside the visible region
        if (!googleMap.getProjection().getVisibleRegion().latLngBounds.contains(latLng)) {
            try {
                // Each tick that still finds the point outside the visible region zooms out one
                // more level.
                CameraUpdate zoomTo = CameraUpdateFactory.zoomOut();
                googleMap.animateCamera(zoomTo);
            } catch (Exception e) {
            	if (Prefs.featureDisabled()) 
            		Log.e(getLogTag(), "zoom problem", e);
            }
        }

        // The pan is also skipped while mapView has a view animation set. At fast-forward's 50 ms
        // interval, only about every 20th tick pans.
        if (System.currentTimeMillis()-lastUpdateMillis>1000 && mapView.getAnimation()==null) {
            // only do animation at most once a second
            lastUpdateMillis=System.currentTimeMillis();
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
            googleMap.animateCamera(cameraUpdate);	            
        }

        // The overlays follow every point even when the camera pan is skipped.
        positionOverlay.setPosition(point, SpeedFormat.formatSpeedShort(point.getSpeed(),recorder.getUnits()));
        topOverlay.setPosition(point,recorder.getUnits());

    }

    /**
     * Stops any replay first, so picking start, finish or a maximum during play ends it.
     */
    protected void showPointWithLabel(TrackPoint point, String label) {
        stopReplay();
        mapOverlay.clearLabels();
        positionOverlay.clear();
        topOverlay.show();
        positionOverlay.setPosition(point, label);
        topOverlay.setLabel(label);
        centerOn(point);
    }

    /**
     * Toggles between two replay rates. Reset, or any interval other than 100, gives 100 ms at
     * speed 1; an interval of 100 switches to 50 ms at speed 4. Example: pressing fast forward
     * again at 100 ms gives 50 ms and 4 points per tick, which is 80 points per second; a third
     * press returns to 100 ms.
     */
    protected void adjustInterval(boolean reset) {

        if (reset) {
            interval = 100;
            speed=1;
        } else if (interval==100) {
            interval = 50;
            speed = 4;
        } else {
            interval=100;
            speed=1;
        }

    }

    /**
     * Entering fast forward from another state resets the rate, and repeating it toggles the rate.
     * startReplay only starts a thread when none is running, so a running replay simply picks up
     * the new state, step and interval.
     */
    protected void fastForward() {
        resetView(false);

        adjustInterval(state!=3);

        state=3;//fast forward
        step=1;
        invalidateMenu();
        startReplay();

    }

    /**
     * Mirrors fastForward, but with step -1, so playingId counts down toward 0, where isAtEnd
     * stops the replay.
     */
    protected void rewind() {
        resetView(false);

        adjustInterval(state!=4);

        state=4;//rewind
        step=-1;
        invalidateMenu();
        startReplay();
    }

    /**
     * While replaying, normal play becomes paused (state 2), and any other state returns to normal
     * play at 1000 ms. When not replaying, the replay restarts from index 0.
     */
    protected void playPause() {
        if (replaying) {
            if (state==1) { 
                state = 2;//pause
            } else if (state==2) {
                resetPlayback();
            } else if (state==3) {
                resetPlayback();                
            } else if (state==4) {
                resetPlayback();
            }
        } else {
            // start at the beginning
            resetView(true);
            startReplay();
        }
        invalidateMenu();
    }

    /**
     * Nothing is drawn until the recorder has a finish point. Any Throwable, including one from
     * the show helpers, is caught, and it is logged only when Prefs.featureDisabled() is true.
     */
    protected void updatePosition() {

        try {
            // show start and finish
            TrackPoint start = recorder.getStartPoint();
            TrackPoint finish = recorder.getFinishPoint();

            if (finish!=null) {

                Collection trackPoints = recorder.getPoints();

                // The track is redrawn on every call, before the mode-specific camera move.
                mapOverlay.setTrack(start,ChartData.toLatLngList(trackPoints), finish, "FINISH", "");
                if (Prefs.featureDisabled()) 
                    Log.i(getLogTag(),"updatePosition:"+show);
                // Each show helper sets show to its own mode again, so the mode persists across
                // calls.
                if ("maxAltitude".equals(show)) {
                    showMaxAltitude();
                } else if ("maxSpeed".equals(show)) {
                    showMaxSpeed();
                } else if ("start".equals(show)) {
                    showStart();
                } else if ("finish".equals(show)) {
                    showFinish();
                } else if ("play".equals(show)) {
                    // In play and live modes only the labels are cleared; the camera is left to
                    // the replay.
                    mapOverlay.clearLabels();
                } else if ("live".equals(show)) {
                    mapOverlay.clearLabels();
                } else {
                    showFull();
                }
            }

        } catch (Throwable t) {
            if (Prefs.featureDisabled()) 
                Log.e(getLogTag(), "update position failed", t);
        }

    }

    protected void showMaxAltitude() {

        // A null point throws here. The exception is caught by updatePosition or
        // onOptionsItemSelected, whichever called this.
        TrackPoint max = recorder.getMaxAltitudePoint();
        showPointWithLabel(max, "Max " + AltitudeConverter.formatAltitude((float) max.getAltitude(), recorder.getUnits()));    	
        show="maxAltitude";
    }

    protected void showMaxSpeed() {
        TrackPoint max = recorder.getMaxSpeedPoint();
        showPointWithLabel(max, "Max " + SpeedFormat.formatSpeed(max.getSpeed(), recorder.getUnits()));
        show = "maxSpeed"; 

    }



    protected void showStart() {
        TrackPoint start = recorder.getStartPoint();
        showPointWithLabel(start, "Start");
        show="start";
    }

    protected void showFinish() {
        TrackPoint finish = recorder.getFinishPoint();
        showPointWithLabel(finish, "Finish");
        show="finish";
    }

    protected void showFull() {
    	show = "full";
    	Log.i(getLogTag(), "showFull");
        stopReplay();
        mapOverlay.showLabels();        
        topOverlay.hide();
        positionOverlay.hide();

        // scaledDensity includes the user's font scale, so the 25-unit padding grows with it:
        // 25*2.0 gives 50 px at scaledDensity 2.
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;

        // The box takes its corners from the four extreme points, so it covers the whole track.
        LatLng northEast = new LatLng(recorder.getNorthmostPoint().getLatitude(), recorder.getEastmostPoint().getLongitude());
        LatLng southWest = new LatLng(recorder.getSouthmostPoint().getLatitude(), recorder.getWestmostPoint().getLongitude());

        LatLngBounds llb = new LatLngBounds(southWest, northEast);

        if (boundsShown) {

            CameraUpdate zoomTo = CameraUpdateFactory.newLatLngBounds(llb, (int)(25*fontScale));
            googleMap.animateCamera(zoomTo);
       
        } else {
        	// The first call keeps the current zoom and only centres on the start point.
        	LatLng location = new LatLng(recorder.getStartPoint().getLatitude(), recorder.getStartPoint().getLongitude());
            CameraUpdate zoomTo = CameraUpdateFactory.newLatLngZoom(location, googleMap.getCameraPosition().zoom);
            googleMap.animateCamera(zoomTo);
            boundsShown=true;
        }

    }

    /**
     * Depends on onCreate having built mapView and on onCreateView having built container.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Prefs.featureDisabled()) 
            Log.i(getLogTag(),"onActivityCreated");

        googleMap = mapView.getMap();
        googleMap.setMapType(Capabilities.toGoogleMapType(Prefs.getMapType(getActivity())));
        
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        
        final float density = getResources().getDisplayMetrics().density;


        mapOverlay = new TrackOverlay(googleMap, true, density);
        positionOverlay = new PositionOverlay(density,googleMap);

        topOverlay = new TopOverlayView(getActivity());
        topOverlay.setDensity(density);

        if (Prefs.featureDisabled()) 
            Log.i(getLogTag(),"Adding mapView to container");
        container.addView(mapView);
        container.addView(topOverlay);

        // Camera changes update zoom and rescale the position overlay through CameraListener.
        googleMap.setOnCameraChangeListener(new CameraListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        mapView = new TrackMapV2View(getActivity());
        mapView.onCreate(savedInstanceState);

        handler = new Handler();

        // Restores the playback values that onSaveInstanceState wrote under the same keys.
        if (savedInstanceState!=null) {
            show = savedInstanceState.getString("show");
            replaying = savedInstanceState.getBoolean("replay");
            state = savedInstanceState.getInt("state");
            interval = savedInstanceState.getInt("interval");
            playingId = savedInstanceState.getInt("playingID");
            step = savedInstanceState.getInt("step");
            speed = savedInstanceState.getInt("speed");
            playInitialised = savedInstanceState.getBoolean("playInitialised");

            Log.i(getLogTag(),"Restored show:"+show+" replay:"+replaying+" state:"+state+" playingID:"+playingId+" step:"+step);
        } else {
            if (Prefs.featureDisabled())
                Log.i(getLogTag(), "NO SAVED INSTANCE");
        }
    }

    /**
     * Chooses one of four menus. The pause variants appear only while actually playing (replaying
     * with state 1), and each menu has a scrollable variant for when the map is in scroll mode.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater i) {
        int resource;

        boolean userPanning = mapView!=null && mapView.isScrollMode();

        if (replaying && state==1) {
            // playing hide play
            if (userPanning) {
                resource = R.menu.review_map_menu_pause_scrollable;
            } else {
                resource = R.menu.review_map_menu_pause;
            } 
        } else {
            if (userPanning) {
                resource = R.menu.review_map_menu_scrollable;
            } else {
                resource = R.menu.review_map_menu;
            } 
        }
        i.inflate(resource, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {
    	// A new FrameLayout for each view; the map and top overlay are added to it later, in
    	// onActivityCreated.
    	container = new FrameLayout(getActivity());
        if (Prefs.featureDisabled()) 
        	Log.i(getLogTag(),"onCreateView");
        
        ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
        // LayoutListener runs refreshPosition once, after the container's first layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
    	
        return container; 
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Prefs.featureDisabled()) 
            Log.i(getLogTag(),"onDestroyView: REMOVING mapView from container");
        // mapView outlives the view hierarchy, since it is destroyed only in onDestroy, so it is
        // removed here and can be added to the next container.
        container.removeView(mapView);
        
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Stays false for unknown ids, and when a handler throws before setting it.
        boolean result = false;

        try {
            switch (item.getItemId()) {
                case R.id.trackFull:
                    // Goes through updatePosition so the track is redrawn before it is fitted.
                    show = "full";
                    updatePosition();
                    result=true;
                    break;
                case R.id.trackStart:
                    showStart();
                    result=true;
                    break;
                case R.id.trackFinish:
                    showFinish();
                    result=true;
                    break;
                case R.id.trackMaxAltitude:
                    showMaxAltitude();
                    result=true;
                    break;
                case R.id.trackMaxSpeed:
                    showMaxSpeed();
                    result=true;
                    break;
                case R.id.scrollMode:
                    if (mapView!=null) {
                        // Toggling scroll mode changes which menu variant onCreateOptionsMenu
                        // inflates.
                        mapView.setScrollMode(!mapView.isScrollMode());
                        getActivity().supportInvalidateOptionsMenu();
                    }
                    result = true;
                    break;
                case R.id.mapMode:
                    Capabilities.chooseMapType(getActivity(), googleMap);
                    result = true;
                    break;
                case R.id.playRewind:
                    rewind();
                    result = true;
                    break;
                case R.id.play:
                    playPause();
                    result = true;
                    break;
                case R.id.playFastForward:
                    fastForward();
                    result = true;
                    break;
            }
        } catch (Throwable t) {
            Log.e(getLogTag(), "Menu selection",t);
        }
        return result;
    }



    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stopping here ends the replay thread, while show stays "play", so onResume can start the
        // replay again.
        if (replaying || livePlay) {
            stopReplay();
            if (Prefs.featureDisabled()) 
                Log.i(getLogTag(),"onPause interrupted play");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        refresh();
        if (Prefs.featureDisabled()) 
            Log.i(getLogTag(),"onResume show:"+show+" state:"+state);
        if ("play".equals(show)) {
            // resume play if on pause
            replaying = false;
            if (Prefs.featureDisabled()) 
                Log.i(getLogTag(),"Resuming replay");
            // Passing false keeps playingId and speed, so play continues from where it stopped.
            resetView(false);

            startReplay();            

        }

        invalidateMenu();
        refreshPosition();

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    
        // Written under the keys that onCreate reads back.
        outState.putString("show", show);
        outState.putBoolean("replay", replaying);
        outState.putBoolean("liveplay", livePlay);
        outState.putInt("state", state);
        outState.putInt("interval", interval);
        outState.putInt("playingID", playingId);
        outState.putInt("step", step);
        outState.putInt("speed", speed);
        outState.putBoolean("playInitialised", playInitialised);

        if (Prefs.featureDisabled()) 
            Log.i(getLogTag(),"SAVED INSTANCE: show:"+show+" replay:"+replaying+" state:"+state+" playingID:"+playingId+" step:"+step);

    }


    private void startReplay() {
        // only if not already replaying
        show="play";

        if (!replaying) {
            replaying = true;
            (new ReplayThread(this)).start();
        }
    }

}
