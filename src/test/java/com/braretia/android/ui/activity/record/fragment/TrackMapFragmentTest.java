/*
 * Robolectric tests that put the live-map fragment on a recording dashboard, feed it location
 * fixes, and check the route, the position marker, the camera and the map menu choices. Call host
 * first. It starts recording, opens the dashboard and adds the fragment at once, so the fragment's
 * map fields exist before any test touches them. refresh then stands in for the fragment's timer:
 * it loads the session's points into trackPoints and runs the refresh task directly. tearDown
 * clears resumed, calls stopScreens and destroys the record service when one is still held, so
 * each test begins without a running recording.
 */
package com.braretia.android.ui.activity.record.fragment;

import static com.braretia.android.ui.activity.record.RecordingFlowTest.dashboard;
import static com.braretia.android.ui.activity.record.RecordingFlowTest.fix;
import static com.braretia.android.ui.activity.record.RecordingFlowTest.startRecording;
import static com.braretia.android.ui.activity.record.RecordingFlowTest.stopScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import co.fitcloud.R;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.ui.MapTypeUtil;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrackMapFragmentTest {

    DashboardActivity dash;
    TrackMapFragment fragment;

    void host() {
        startRecording(new Intent());
        dash = dashboard(false);
        fragment = new TrackMapFragment();
        dash.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Running pending transactions here makes the add take effect now rather than on a later
        // looper pass, so fragment.googleMap and mapView can be used on the next line.
        dash.getSupportFragmentManager().executePendingTransactions();
    }

    void refresh() {
        // The session's points are converted with ChartData.toPoints and stored before refreshTask
        // runs, so the task draws whatever fixes the test has fed so far.
        fragment.trackPoints = ChartData.toPoints(fragment.recordSession.getPoints());
        fragment.refreshTask.run();
    }

    void menu(int id) {
        // A bare menu item that carries only the id is enough for onOptionsItemSelected to pick
        // the matching action, just as a tap on that entry would.
        fragment.onOptionsItemSelected(new ActionMenuItem(dash, 0, id, 0, 0, ""));
    }

    @After
    public void tearDown() throws InterruptedException {
        fragment.resumed = false;
        stopScreens();
        // The service is destroyed only if the holder still has one, so a test that ended without
        // a live service does not fail here.
        if (RecordServiceHolder.instance != null)
            RecordServiceHolder.instance.onDestroy();
    }

    @Test
    public void liveMapShowsRouteAndPosition() {
        host();
        fix(51.5000, -0.1000);
        fix(51.5010, -0.1000);
        fix(51.5020, -0.1000);
        // The three fixes are 0.001 degrees apart going north. After one refresh the test expects
        // a single polyline of at least two points, the first marker on the last fix (51.5020),
        // and the camera centred there at zoom 17.
        refresh();
        assertEquals(1, fragment.googleMap.getPolylines().size());
        assertTrue(fragment.googleMap.getPolylines().get(0).getPoints().size() >= 2);
        Marker position = fragment.googleMap.getMarkers().get(0);
        assertEquals(51.5020, position.getPosition().latitude, 1e-6);
        assertTrue(position.getTitle().length() > 0);
        CameraPosition camera = fragment.googleMap.getCameraPosition();
        assertEquals(17f, camera.zoom, 0.01f);
        assertEquals(51.5020, camera.target.latitude, 1e-6);
    }

    @Test
    public void mapTypeScrollAndFollowChoices() {
        host();
        menu(R.id.mapMode);
        // Item 1 in the map-type dialog is stored as map type 1 in Prefs, and the map shows
        // MapTypeUtil.toGoogleMapType(1).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(1, Prefs.getMapType(dash));
        assertEquals(MapTypeUtil.toGoogleMapType(1), fragment.googleMap.getMapType());

        menu(R.id.scrollMode);
        assertTrue(fragment.mapView.isScrollMode());

        fix(51.5000, -0.1000);
        refresh();
        menu(R.id.myLocation);
        // Choosing item 1 in the my-location dialog turns followMe off. The next fix at 51.5010
        // then moves the marker, but the camera stays on the earlier 51.5000.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(fragment.followMe);
        fix(51.5010, -0.1000);
        refresh();
        assertEquals(51.5000, fragment.googleMap.getCameraPosition().target.latitude, 1e-6);
        assertEquals(51.5010, fragment.googleMap.getMarkers().get(0).getPosition().latitude, 1e-6);
    }
}
