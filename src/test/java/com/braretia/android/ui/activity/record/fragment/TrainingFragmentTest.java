/*
 * Robolectric tests of the training fragment on the recording dashboard: picking an interval plan,
 * following its progress, clearing it, opening the plan list, and the race button with and without
 * a subscription. host starts recording and keeps the returned AppService, so tests can read the
 * plan and race from its track manager; then it adds the fragment right away. click presses a
 * button on the latest alert dialog and idles the main looper, so work that the button posted has
 * run before the assertions. tearDown clears running, stops the screens and destroys any record
 * service that is still held.
 */
package com.braretia.android.ui.activity.record.fragment;

import static com.braretia.android.ui.activity.record.RecordingFlowTest.dashboard;
import static com.braretia.android.ui.activity.record.RecordingFlowTest.fix;
import static com.braretia.android.ui.activity.record.RecordingFlowTest.startRecording;
import static com.braretia.android.ui.activity.record.RecordingFlowTest.stopScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.db.PlanSaver;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.ui.ProgressBar;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.DashboardActivity;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.android.ui.activity.review.ReviewFixture;
import com.braretia.android.ui.activity.training.PlanListActivity;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.model.Interval;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainingFragmentTest {

    AppService service;
    DashboardActivity dash;
    TrainingFragment fragment;

    void host() {
        // The service is kept because every test checks its outcome through
        // service.getTrackManager(), not through the fragment.
        service = startRecording(new Intent());
        dash = dashboard(false);
        fragment = new TrainingFragment();
        dash.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        dash.getSupportFragmentManager().executePendingTransactions();
    }

    void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Without this idle, work posted by the dialog button would still be queued when the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(int id) {
        return fragment.rootView.findViewById(id);
    }

    @After
    public void tearDown() throws InterruptedException {
        fragment.running = false;
        stopScreens();
        if (RecordServiceHolder.instance != null)
            RecordServiceHolder.instance.onDestroy();
    }

    @Test
    public void chooseClearAndEditPlanWhileProgressMoves() {
        // The plan is saved and the database closed before host, so the plan chooser opened by
        // startTraining finds it as its only entry.
        TrackDatabase db = new TrackDatabase(RuntimeEnvironment.getApplication());
        db.open();
        IntervalPlan plan = new IntervalPlan();
        plan.setLabel("5 x 500 m");
        for (int i = 0; i < 5; i++) {
            Interval interval = new Interval(plan);
            // All five intervals get an upper value of 60. The label is only text that the test
            // reads back through the track manager.
            interval.setUpperValue(60);
            plan.addInterval(interval);
        }
        new PlanSaver(db).save(plan);
        db.close();
        host();

        view(R.id.startTraining).performClick();
        // Item 0 is the only stored plan. Choosing it sets that plan on the track manager, hides
        // startTraining and shows the progress bar.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("5 x 500 m", service.getTrackManager().getIntervalPlan().getLabel());
        assertEquals(View.GONE, view(R.id.startTraining).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());

        fix(51.5000, -0.1000);
        fix(51.5010, -0.1000);
        fix(51.5020, -0.1000);
        // readSessionValues and updateTask are called by hand, in that order, so the bar is
        // redrawn from the three fixes without waiting for the fragment's update loop.
        fragment.readSessionValues();
        fragment.updateTask.run();
        float progress = ((ProgressBar) view(R.id.progressBar)).getFraction();
        // The test only bounds the fraction to between 0.05 and 0.2, so small changes in how
        // distance is measured do not break it.
        assertTrue(progress > 0.05f && progress < 0.2f);

        view(R.id.progressBar).performClick();
        // Tapping the progress bar opens a dialog whose negative button removes the plan: the
        // manager's plan becomes null and startTraining shows again.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(service.getTrackManager().getIntervalPlan());
        assertEquals(View.VISIBLE, view(R.id.startTraining).getVisibility());

        view(R.id.startTraining).performClick();
        // The neutral button of the plan chooser does not pick a plan; it starts PlanListActivity,
        // which the test reads as the dashboard's next started activity.
        click(DialogInterface.BUTTON_NEUTRAL);
        Intent next = shadowOf(dash).getNextStartedActivity();
        assertEquals(PlanListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void raceStartForNonProShowsAboutDialog() {
        host();
        // No subscription flag is set here, so the race button shows the about dialog with
        // home_about_text; no race is set and the button stays visible.
        view(R.id.startRace).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(about);
        assertEquals(dash.getString(R.string.home_about_text), shadowOf(about).getMessage().toString());
        assertNull(service.getTrackManager().getRace());
        assertEquals(View.VISIBLE, view(R.id.startRace).getVisibility());
    }

    @Test
    public void raceListOffersStoredFinishedTracksOnly() {
        // One finished track is stored, starting a day earlier (86400000 ms), with 8 points. It is
        // the only finished track the race list can offer.
        ReviewFixture.storeTrack(RuntimeEnvironment.getApplication(), "Yesterday", "Running", System.currentTimeMillis() - 86400000L, 8);
        host();
        fix(51.5000, -0.1000);
        fix(51.5010, -0.1000);
        // Two fixes make the live track active. The list below must still hold only the stored
        // track, not this one.
        assertTrue(service.getTrackManager().getTrack().isActive());
        // bought: the subscription flag a purchase would store
        Prefs.defaultPrefs(dash).edit().putBoolean("subscription", true).commit();
        // With the subscription flag set, the race button opens a list instead of the about
        // dialog. Its single entry's text begins with the stored track's name.
        view(R.id.startRace).performClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(1, items.getCount());
        assertTrue(items.getItemAtPosition(0).toString().startsWith("Yesterday"));
    }
}
