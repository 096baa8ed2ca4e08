/*
 * Hosts a Google map in a frame it builds itself. On the map it draws the recorded route, a
 * position marker and top overlay showing the current speed, and a marker for the race's current
 * point. onCreate makes the map view and fetches the session and position manager from the record
 * service holder. onCreateView supplies the empty container, and onActivityCreated obtains the map
 * and builds the layers, overlay and camera listener that updateMap() relies on. onResume marks
 * the fragment as resumed and starts a new RefreshThread on it, while onPause clears that flag.
 * The map view's lifecycle calls are forwarded from the matching fragment callbacks.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.MapTypeUtil;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.android.ui.map.MarkerLayer;
import com.braretia.android.ui.map.RouteLayer;
import com.braretia.android.ui.map.TopOverlayView;
import com.braretia.android.ui.map.TrackMapV2View;
import com.braretia.android.workout.Race;
import com.braretia.android.workout.model.RacePoint;
import com.braretia.common.format.SpeedFormat;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

/**
 * Fragment with map view showing current route and location.
 *
 */
public class TrackMapFragment extends SherlockFragment {

    /**
     * Created in onCreateView. The map view and overlay are added to it in onActivityCreated, and
     * the map view is removed again in onDestroyView.
     */
    protected ViewGroup mapContainer;

    /**
     * When true, updateMap() keeps the camera centred on the current position; the my-location
     * dialog offers both choices.
     */
    protected boolean followMe = true;
    /**
     * Cleared after the first position fix has jumped the camera to zoom 17.
     */
    protected boolean needsInitialZoom = true;
 
    protected ChartData recordSession = null;
    protected PositionManager positionManager = null;

    /**
     * Passed as the route to routeLayer.update(); starts empty.
     */
    public TrackPoint[] trackPoints = new TrackPoint[0];

    /**
     * Refresh task that updates the map.
     */
    final Runnable refreshTask = new RefreshRunnable(this);
    

    protected GoogleMap googleMap;
    protected TrackMapV2View mapView;
    protected TopOverlayView topOverlay;
	protected RouteLayer routeLayer;
    protected MarkerLayer markerLayer;
    protected MarkerLayer lapLayer;
    
    /**
     * Set in onActivityCreated by casting the host activity, so the fragment must be hosted by a
     * DashboardActivity.
     */
    DashboardActivity dashboard;
    
    /**
     * Update just the route and the position marker with the latest information.
     */
    protected void updateMap() {
        // Everything drawn is read from the session on each call: the map centre, the current
        // point and the race's current point.
        GeoPoint theMapCenter = recordSession.mapCenter;
        TrackPoint currentPoint = recordSession.currentPoint;
        
        Race race = recordSession.getRace();
        RacePoint racePoint = null;
        TrackPoint lapPoint = null;
        
        if (race != null) {
        	racePoint = race.currentPoint;
        	if (racePoint != null) {
        		lapPoint = racePoint.trackPoint;
        	}
        }
        
        if (currentPoint != null) {
            // The same speed text is shown on the position marker and in the top overlay; the
            // route layer gets empty labels.
            String speedS = SpeedFormat.formatWithUnit(recordSession.getSpeed(), recordSession.getUnitSystem());
        	routeLayer.update(theMapCenter, trackPoints, currentPoint, "", "");
	        markerLayer.setPoint(currentPoint, speedS);
	        topOverlay.setText(speedS);
	        
	        if (followMe) {
	    		// newLatLng keeps the current zoom, so following only pans the camera.
	    		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(currentPoint.getPosition());
	            googleMap.animateCamera(cameraUpdate);
	    	}
	        
	        if (needsInitialZoom) {
	    		// On the first fix, the animated pan above is followed by an immediate move to the
	    		// same point at zoom 17.
	    		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentPoint.getPosition(), 17.0F);
	            googleMap.moveCamera(cameraUpdate);
	            needsInitialZoom = false;
	    	}
        }
        
        // The lap marker is placed whenever the race has a current point, even when there is no
        // current position.
        if (lapPoint != null) {
            lapLayer.setPoint(lapPoint, "");
        }
    }
    
    public void startRefreshLoop() {
    	// Each call starts a separate thread; onResume calls it on every resume.
    	new RefreshThread(this).start();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("TrackMapFragment", "onActivityCreated");
        
        // Requires mapView from onCreate; the layers below all draw onto this map.
        this.googleMap = mapView.getMap();
        
        // map type
        this.googleMap.setMapType(MapTypeUtil.toGoogleMapType(Prefs.getMapType(getActivity())));

        googleMap.getUiSettings().setZoomControlsEnabled(true);
        
        // Screen density is passed to the layers and overlay so that their drawing scales with the
        // display.
        float scale = getResources().getDisplayMetrics().density;
        
        // route
        routeLayer = new RouteLayer(googleMap, false, scale);

        // markers
        markerLayer = new MarkerLayer(scale, googleMap);
        // A second marker layer, flagged as a lap marker, shows the race point.
        lapLayer = new MarkerLayer(scale, googleMap);
        lapLayer.setLapMarker(true);
        
        topOverlay = new TopOverlayView(getActivity());
        topOverlay.setDensity(scale);
        topOverlay.setup();
        
		// Added in this order, so the overlay sits above the map.
		mapContainer.addView(mapView);
		mapContainer.addView(topOverlay);
		
		// Keeps the zoom field in step with the camera and refreshes the marker layers when the
		// zoom changes.
		googleMap.setOnCameraChangeListener(new CameraChangeListener(this));
		dashboard = ((DashboardActivity)getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        
        mapView = new TrackMapV2View(getActivity());
        mapView.onCreate(savedInstanceState);

        recordSession = RecordServiceHolder.get().getTrackManager();
        positionManager = RecordServiceHolder.get().getPositionManager();
        handler = new Handler();
        Log.i("TrackMapFragment", "onCreate");
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu variant depends on the map view's scroll mode; toggling that mode invalidates
        // the menu so this runs again.
        boolean scrollMode = false;
    	if (mapView != null) {
    	    scrollMode = mapView.isScrollMode();
        }
        if (scrollMode) {
    		inflater.inflate(R.menu.map_menu_scrollable, menu);
        } else {
            inflater.inflate(R.menu.map_menu, menu);
        }
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A plain container; the map view is added later in onActivityCreated.
		mapContainer = new FrameLayout(getActivity());
		Log.i("TrackMapFragment", "onCreateView");
		return mapContainer;
	}

    /*
     * Cleanup MapView
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("TrackMapFragment", "onDestroyView: REMOVING mapView");
		// mapView lives from onCreate to onDestroy, across view recreation. Detaching it here lets
		// it be added to the next container, since a view that still has a parent cannot be added
		// again.
		mapContainer.removeView(mapView);
    }

    /**
     * Handles the map menu items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        Resources res = getResources();
        switch (item.getItemId()) {
            case R.id.mapMode:
                MapTypeUtil.showMapTypeDialog(getActivity(), googleMap);
                break;
            case R.id.scrollMode:
                if (mapView != null) {
                    mapView.setScrollMode(!mapView.isScrollMode());
                    this.getActivity().supportInvalidateOptionsMenu();
                }
                break;
            case R.id.myLocation:
                // Show a popup with a list of choices: follow me, don't follow.
				CharSequence[] list = { res.getString(R.string.map_follow_me), res.getString(R.string.map_dont_follow) };
				// Preselects index 0 (follow) or 1 (don't follow), matching the order of the list
				// above.
				int followMeItem = followMe ? 0 : 1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.map_menu_my_location);
                    builder.setSingleChoiceItems(list, followMeItem, new FollowChoiceListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                break;
            default:
                // Not handled here.
                handled = false;
                break;
        }

        return handled;
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Cleared on pause so that the fragment is no longer marked as resumed.
        resumed = false;
        Log.i("TrackMapFragment", "paused");
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Set before the refresh loop starts.
        resumed = true;
        Log.i("TrackMapFragment", "running");
        startRefreshLoop();
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    /*
     * Instance variables
     */
    Handler handler;
    boolean resumed;
	/**
	 * Last camera zoom, written by CameraChangeListener; starts at 0, so the first camera change
	 * with a non-zero zoom refreshes the markers.
	 */
	float zoom;
}
