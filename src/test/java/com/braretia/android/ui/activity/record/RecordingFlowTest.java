/*
 * End-to-end Robolectric tests of the recording screens: ProfileActivity, SearchActivity,
 * DashboardActivity and NotesActivity run against a real AppService started from an intent. GPS
 * fixes are simulated through the shadow LocationManager. Static helpers keep the current service
 * controller and a fix clock shared by all tests, and after each test the update threads are
 * stopped and a still-registered service is destroyed. Dialogs are driven through the latest
 * AlertDialog, and the main looper is idled after each action so posted work has run before
 * assertions.
 */
package com.braretia.android.ui.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.review.ReviewFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordingFlowTest {

    /**
     * Fix time in ms; each fix adds 10 s and the value is never reset, so fix times keep rising
     * across the tests of one run.
     */
    static long clock = 1000000L;
    /**
     * Controller of the last started service, destroyed in stopService.
     */
    static ServiceController<AppService> service;

    /** Starts the recording as the service would be started by ProfileActivity's intent. */
    public static AppService startRecording(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted before the service is created and started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // create, then startCommand with flags 0 and start id 1, as a first start.
        service = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    /** One GPS fix 10 s after the last one, accuracy 10 m. */
    public static void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(10);
        clock += 10000;
        location.setTime(clock);
        // The elapsed-realtime stamp is the same clock in nanoseconds: the first fix has 1,010,000
        // ms and 1,010,000,000,000 ns.
        location.setElapsedRealtimeNanos(clock * 1000000L);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        // Idling delivers the simulated fix to the listeners before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DashboardActivity dashboard(boolean indoor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("indoor", indoor);
        // setup runs create, start and resume, so the dashboard's start-up logic, such as opening
        // the search screen outdoors, has already run.
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    /** Ends the update threads of the dashboards and fragments left resumed, which post to the main looper each second. */
    public static void stopScreens() throws InterruptedException {
        ReviewFixture.stopWorkers("DashboardUpdateThread");
        ReviewFixture.stopWorkers("TrainingUpdateThread");
        ReviewFixture.stopWorkers("RefreshThread");
    }

    static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The click may post work to the main looper, so the looper is idled before the caller
        // checks results.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void stopService() throws InterruptedException {
        // The threads are stopped first so they post nothing more, and the service is destroyed
        // only while RecordServiceHolder still holds an instance.
        stopScreens();
        if (RecordServiceHolder.instance != null)
            service.destroy();
    }

    @Test
    public void outdoorStartSearchesThenDashboardValuesFollowFixes() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.recscreensProfileNotes)).setText("easy run");
        profile.findViewById(R.id.recscreensProfileSave).performClick();
        // Saving the profile must start AppService, open the dashboard and store the notes in
        // Prefs.
        Intent serviceIntent = shadowOf(profile).getNextStartedService();
        assertEquals(AppService.class.getName(), serviceIntent.getComponent().getClassName());
        assertEquals(DashboardActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("easy run", Prefs.getNotes(profile));

        // The captured intent is then started for real.
        startRecording(serviceIntent);
        DashboardActivity dash = dashboard(false);
        // Outdoors, the dashboard first opens SearchActivity.
        assertEquals(SearchActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());

        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        assertFalse(search.get().isFinishing());
        fix(51.5000, -0.1000);
        // With auto-start on, one fix and a second of looper time make the search screen finish
        // with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(search.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search.get()).getResultCode());

        dash.updateTask.run();
        // Slot 8 is read before and after two more fixes, each 0.001 degrees further north (about
        // 111 m), so the distance text must change.
        String distance = dash.valueFormatter.values[8];
        fix(51.5010, -0.1000);
        fix(51.5020, -0.1000);
        dash.updateTask.run();
        assertNotEquals(distance, dash.valueFormatter.values[8]);
        // the first page's fifth slot shows distance by default
        assertTrue(((TextView) dash.findViewById(R.id.item4)).getText().toString().startsWith(dash.valueFormatter.values[8]));
    }

    @Test
    public void confirmFinishStopsRecordingAndReturnsHome() {
        AppService appService = startRecording(new Intent().putExtra("indoor", true));
        DashboardActivity dash = dashboard(true);
        dash.confirmFinish();
        // The positive button finishes the recording: the service reaches state 5, the track
        // manager is finished, and the dashboard closes and opens StartUpActivity.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, appService.getState());
        assertTrue(appService.getTrackManager().isFinished());
        assertTrue(dash.isFinishing());
        assertEquals(StartUpActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pauseAndResumeFromFinishDialog() {
        AppService appService = startRecording(new Intent().putExtra("indoor", true));
        DashboardActivity dash = dashboard(true);
        dash.confirmFinish();
        // The neutral button pauses (position state 3) and hides the signal text. On the next
        // dialog the same button is labelled resume and undoes both.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(3, appService.getPositionManager().getState());
        assertEquals(View.GONE, dash.getSupportActionBar().getCustomView().findViewById(R.id.signalText).getVisibility());
        dash.confirmFinish();
        assertEquals(dash.getString(R.string.resume), ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(DialogInterface.BUTTON_NEUTRAL);
        assertNotEquals(3, appService.getPositionManager().getState());
        assertEquals(View.VISIBLE, dash.getSupportActionBar().getCustomView().findViewById(R.id.signalText).getVisibility());
    }

    @Test
    public void addAndRemoveDashboardAndChartPages() {
        startRecording(new Intent());
        DashboardActivity dash = dashboard(false);
        // 1 dashboard + training + map + 1 chart
        assertEquals(4, dash.pagerAdapter.getCount());
        // One primary step adds a dashboard page and one secondary step adds a chart page, so 4
        // pages become 6 and the pager moves to the last one, index 5. Both counts are stored in
        // Prefs under the profile key.
        dash.nextPrimaryTab();
        dash.nextSecondaryTab();
        assertEquals(6, dash.pagerAdapter.getCount());
        assertEquals(5, dash.pager.getCurrentItem());
        assertEquals(2, Prefs.getNumberOfDash(dash, dash.profileKey));
        assertEquals(2, Prefs.getNumberOfChart(dash, dash.profileKey));
        // Pages run dashboards, training, map, then charts: with two of each, index 1 is the
        // second dashboard and index 5 the second chart.
        assertTrue(dash.pagerAdapter.getItem(1) instanceof com.braretia.android.ui.activity.record.fragment.DashboardFragment);
        assertTrue(dash.pagerAdapter.getItem(2) instanceof com.braretia.android.ui.activity.record.fragment.TrainingFragment);
        assertTrue(dash.pagerAdapter.getItem(3) instanceof com.braretia.android.ui.activity.record.fragment.TrackMapFragment);
        assertTrue(dash.pagerAdapter.getItem(5) instanceof com.braretia.android.ui.activity.record.fragment.LiveChartFragment);
        // Removing a chart leaves 5 pages and removing a dashboard leaves 4. The second primary
        // removal still leaves 4, so the last dashboard page stays.
        dash.previousSecondaryTab();
        dash.previousPrimaryTab();
        dash.previousPrimaryTab();
        assertEquals(4, dash.pagerAdapter.getCount());
    }

    @Test
    public void notesAreSavedToTheRunningTrack() {
        startRecording(new Intent());
        // Two fixes are fed before the notes screen opens.
        fix(51.5000, -0.1000);
        fix(51.5010, -0.1000);
        ActivityController<NotesActivity> notes = Robolectric.buildActivity(NotesActivity.class).setup();
        ((EditText) notes.get().findViewById(R.id.notestext)).setText("windy");
        // Notes are written when NotesActivity pauses, both to the running track and to Prefs.
        notes.pause();
        assertEquals("windy", RecordServiceHolder.get().getTrackManager().getTrack().getNotes());
        assertEquals("windy", Prefs.getNotes(notes.get()));
    }

    // rules the jobs rest on

    @Test
    public void indoorHasNoMapPageAndNoSearch() {
        startRecording(new Intent().putExtra("indoor", true));
        DashboardActivity dash = dashboard(true);
        // Without the map page, the chart moves to index 2 of 3.
        assertEquals(3, dash.pagerAdapter.getCount());
        assertTrue(dash.pagerAdapter.getItem(2) instanceof com.braretia.android.ui.activity.record.fragment.LiveChartFragment);
        Intent next = shadowOf(dash).getNextStartedActivity();
        // The dashboard may start nothing at all, so a null intent also passes.
        assertTrue(next == null || !SearchActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void cancellingTheSearchEndsTheRecording() {
        AppService appService = startRecording(new Intent());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.recscreensSearchCancel).performClick();
        // Cancelling returns result code 100 and moves the service to state 5.
        assertEquals(100, shadowOf(search).getResultCode());
        assertEquals(5, appService.getState());
    }

    @Test
    public void manualStartWaitsForButtonAfterFix() {
        // With auto-start off, a fix only enables the start button. The search screen stays open
        // until the button is pressed, which starts the track and sets RESULT_OK.
        Prefs.setAutoStart(RuntimeEnvironment.getApplication(), false);
        AppService appService = startRecording(new Intent());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        fix(51.5, -0.1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(search.isFinishing());
        assertTrue(search.findViewById(R.id.recscreensSearchStart).isEnabled());
        search.findViewById(R.id.recscreensSearchStart).performClick();
        assertTrue(appService.getTrackManager().started);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    @Test
    public void gpsErrorPromptShownOnceIgnored() {
        AppService appService = startRecording(new Intent());
        DashboardActivity dash = dashboard(false);
        // errorType 2 makes the next update show the no-update error dialog. Pressing the negative
        // button sets dialogShown and resets errorType to 0.
        appService.getPositionManager().errorType = 2;
        dash.updateTask.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dash.getString(R.string.no_update_error), shadowOf(dialog).getMessage().toString());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(dash.dialogShown);
        assertEquals(0, appService.getPositionManager().errorType);
    }

    @Test
    public void orientationChoiceIsStoredAndApplied() {
        startRecording(new Intent().putExtra("indoor", true));
        DashboardActivity dash = dashboard(true);
        dash.showOrientationDialog();
        // Item 2 of the orientation list is landscape; it is stored in Prefs and requested from
        // the activity at once.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("landscape", Prefs.getOrientation(dash));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, dash.getRequestedOrientation());
    }

    @Test
    public void finishBroadcastClosesDashboard() {
        startRecording(new Intent().putExtra("indoor", true));
        DashboardActivity dash = dashboard(true);
        // Once the looper delivers the FinishWorkout broadcast, the dashboard must close.
        dash.sendBroadcast(new Intent("FinishWorkout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dash.isFinishing());
    }

    @Test
    public void profileWhileRecordingEditsTheLiveTrack() {
        startRecording(new Intent());
        fix(51.5000, -0.1000);
        fix(51.5010, -0.1000);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.recscreensProfileName)).setText("Hill loop");
        // While a recording runs, saving the profile renames the live track and starts no new
        // service.
        profile.findViewById(R.id.recscreensProfileSave).performClick();
        assertEquals("Hill loop", RecordServiceHolder.get().getTrackManager().getTrack().getName());
        assertEquals(null, shadowOf(profile).getNextStartedService());
    }
}
