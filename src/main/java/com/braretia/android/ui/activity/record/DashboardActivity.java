/*
 * Shows the live recording dashboard. It reads the running AppService's ChartData and
 * PositionManager through RecordServiceHolder and builds a ViewPager whose dashboard, training,
 * map and chart page counts come from per-profile preferences. It also places a signal indicator
 * in the action bar. onResume starts the update thread and posts updateTask on the handler, and
 * onPause removes the task. updateSignalDisplay rotates the indicator through signal, recording
 * mode and battery on successive calls. Finishing goes through confirmFinish and its listeners or
 * the FinishWorkout broadcast, and returnToStart shuts the service down before clearing back to
 * StartUpActivity.
 */
package com.braretia.android.ui.activity.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.manager.MusicController;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.AboutDialog;
import com.braretia.android.ui.SignalView;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.ui.activity.record.fragment.DashboardValueFormatter;
import com.braretia.android.ui.activity.settings.LegacySettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivity;

/**
 * Recording dashboard. The pager index arithmetic below counts primaryCount dashboard pages, then
 * trainingPageCount and mapPageCount pages, then secondaryCount chart pages.
 */
public class DashboardActivity extends SherlockFragmentActivity {

    private SignalView signalView;
    private TextView signalText;
    TabPagerAdapter pagerAdapter;
    /**
     * Starts at 1 and is not changed in this class; it sits between the dashboard pages and the
     * map page in the chart index arithmetic.
     */
    int trainingPageCount = 1;
    /**
     * mapPageCount is 1 outdoors and 0 indoors, which drops the map page from the index arithmetic.
     */
    int mapPageCount = 1;
    /**
     * Number of dashboard pages. It is read per profile, the tab methods keep it between 1 and 3,
     * and they store every change for the current profile.
     */
    int primaryCount = 1;
    /**
     * Number of chart pages, read per profile and kept between 1 and 5 by the secondary tab
     * methods.
     */
    int secondaryCount = 1;
    /**
     * Profile whose page counts and active page are read and written. onResume reloads the counts
     * when the current profile differs from this key.
     */
    String profileKey = "0";
    ViewPager pager;
    /**
     * Page to show after creation, taken from saved state or from the profile's stored active
     * page.
     */
    private int selectedTab;
    private View actionBarView;
    protected ChartData trackManager = null;
    protected PositionManager positionManager = null;
    public DashboardValueFormatter valueFormatter = null;
    protected Handler handler;
    /**
     * Together with showingAlternate, holds the phase of the indicator rotation in
     * updateSignalDisplay.
     */
    boolean batteryDisplayed = false;
    /**
     * True between a successful onResume, one that found a running service, and the next onPause.
     */
    boolean resumed;
    boolean showingAlternate = false;

    /**
     * Each call shows one phase and advances the rotation. Without batteryIndicator it alternates
     * between the signal percentage and LIVE or REC. With it, starting from both flags false, call
     * one shows "63%" and sets showingAlternate, call two shows "LIVE" and moves to
     * batteryDisplayed, and call three shows "BAT 80%" and clears it, after which the cycle
     * repeats. Low battery replaces the percentage phase with the battery reading.
     */
    final void updateSignalDisplay(int progress, int signalIndex, boolean lowBattery, boolean live, boolean demo, int battery, boolean batteryIndicator) {
        if (!demo) {
            if (!batteryIndicator) {
                if (!showingAlternate) {
                    signalText.setText(progress + "%");
                    signalView.update(progress, signalIndex, live, demo, false, battery, false);
                } else {
                    signalText.setText(live ? "LIVE" : "REC");
                    signalView.update(progress, signalIndex, live, demo, true, battery, false);
                }
                showingAlternate = !showingAlternate;
            } else {
                if (showingAlternate) {
                    signalText.setText(live ? "LIVE" : "REC");
                    signalView.update(progress, signalIndex, live, demo, true, battery, false);
                } else {
                    if (batteryDisplayed || lowBattery) {
                        signalText.setText("BAT " + battery + "%");
                        signalView.update(progress, signalIndex, live, demo, false, battery, true);
                    } else {
                        signalText.setText(progress + "%");
                        signalView.update(progress, signalIndex, live, demo, false, battery, false);
                    }
                }
                if (showingAlternate) {
                    showingAlternate = false;
                    batteryDisplayed = true;
                } else {
                    if (batteryDisplayed) {
                        batteryDisplayed = false;
                    } else if (!showingAlternate && !batteryDisplayed)
                        showingAlternate = true;
                }
            }
        } else {
            // Demo mode uses the three-phase rotation whatever batteryIndicator says. It shows
            // DEMO in place of LIVE or REC and reports a fixed battery level of 100 instead of the
            // battery argument.
            if (showingAlternate) {
                signalText.setText("DEMO");
                signalView.update(progress, signalIndex, live, demo, true, 100, false);
            } else {
                if (batteryDisplayed || lowBattery) {
                    signalText.setText("BAT " + 100 + "%");
                    signalView.update(progress, signalIndex, live, demo, false, 100, true);
                } else {
                    signalText.setText(progress + "%");
                    signalView.update(progress, signalIndex, live, demo, false, 100, false);
                }
            }
            if (showingAlternate) {
                showingAlternate = false;
                batteryDisplayed = true;
            } else {
                if (batteryDisplayed) {
                    batteryDisplayed = false;
                } else if (!showingAlternate && !batteryDisplayed)
                    showingAlternate = true;
            }
        }
    }

    /**
     * The percentage text is hidden while paused and the signal view is told the paused state;
     * onResume calls this with the workout's current pause state.
     */
    final void setPaused(boolean paused) {
        if (!paused)
            signalText.setVisibility(View.VISIBLE);
        else
            signalText.setVisibility(View.GONE);
        signalView.setPaused(paused);
    }


    /**
     * Reads errorType from positionManager, so it needs the position manager set by onCreate or
     * onResume.
     */
    final void showGpsErrorDialog() {
        int messageId = R.string.high_speed_error;
        // ERROR_NO_UPDATE picks the no-update message; any other value keeps the high-speed one.
        if (positionManager.errorType == PositionManager.ERROR_NO_UPDATE) {
            messageId = R.string.no_update_error;
        }

        // A dialog that is already showing is left alone, so repeated error reports do not stack
        // dialogs, and the message chosen above is not applied to it. The restart and ignore
        // actions are handled by listeners given this activity.
        if (gpsErrorDialog == null || !gpsErrorDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(messageId).setTitle(R.string.possible_gps_error).setCancelable(true).setPositiveButton(R.string.restart_gps, new RestartGpsListener(this)).setNegativeButton(R.string.ignore_error, new IgnoreErrorListener(this));
            gpsErrorDialog = builder.create();

            gpsErrorDialog.show();
        }
    }

    /**
     * Posted on the handler in onResume and removed in onPause.
     */
    final Runnable updateTask = new UpdateTask(this);
    boolean dialogShown = false;

    /**
     * Creates and starts a new DashboardUpdateThread on every call; onResume calls this each time
     * it finds a running service.
     */
    protected void startUpdateThread() {
        new DashboardUpdateThread(this).start();
    }

    boolean finishing = false;

    /**
     * The dialog cannot be cancelled, so the user must choose. The neutral pause or resume button
     * is labelled by the current pause state, and it appears only while a service is running and
     * its recording is not finished.
     */
    public void confirmFinish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_you_want_to_finish).setTitle(R.string.finish).setCancelable(false).setPositiveButton(R.string.yes, new ConfirmFinishListener(this)).setNegativeButton(R.string.no, new CancelFinishListener(this));
        AppService appService = RecordServiceHolder.get();
        int stringId = R.string.pause;
        boolean paused = isWorkoutPaused();
        if (paused)
            stringId = R.string.resume;
        if (appService != null && !appService.getTrackManager().isFinished())
            builder.setNeutralButton(stringId, new PauseResumeListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    protected boolean isWorkoutPaused() {
        AppService appService = RecordServiceHolder.get();
        // A missing service counts as not paused; position manager state STATE_PAUSED counts as
        // paused.
        if (appService == null || appService.getPositionManager().getState() != PositionManager.STATE_PAUSED)
            return false;
        else
            return true;
    }

    /**
     * Adds a dashboard page up to 3, stores the count for the current profile, refreshes the
     * adapter and scrolls to the new last dashboard page; for example, going from 2 to 3 pages
     * moves to index 2.
     */
    public void nextPrimaryTab() {
        if (primaryCount < 3) {
            primaryCount++;
            Prefs.setNumberOfDash(DashboardActivity.this, primaryCount, profileKey);
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(primaryCount - 1, true);
        }
    }

    /**
     * Removes a dashboard page down to a minimum of 1, stores the count and scrolls to the new
     * last dashboard page at index primaryCount - 1.
     */
    public void previousPrimaryTab() {
        if (primaryCount > 1) {
            primaryCount--;
            Prefs.setNumberOfDash(DashboardActivity.this, primaryCount, profileKey);
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(primaryCount - 1, true);
        }
    }

    /**
     * Chart pages follow every dashboard, training and map page, so the last chart page index is
     * the sum of all counts minus 1. With 2 dashboards, 1 training page, a map and 3 charts that
     * is 6, or 5 indoors. The count is capped at 5.
     */
    public void nextSecondaryTab() {
        if (secondaryCount < 5) {
            secondaryCount++;
            Prefs.setNumberOfChart(DashboardActivity.this, secondaryCount, profileKey);
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(primaryCount + trainingPageCount + mapPageCount + secondaryCount - 1, true);
        }
    }

    /**
     * Uses the same index arithmetic as nextSecondaryTab, with a minimum of 1 chart page.
     */
    public void previousSecondaryTab() {
        if (secondaryCount > 1) {
            secondaryCount--;
            Prefs.setNumberOfChart(DashboardActivity.this, secondaryCount, profileKey);
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(primaryCount + trainingPageCount + mapPageCount + secondaryCount - 1, true);

        }
    }

    /**
     * Requires a running service. It stops the sensors (state 4) and then shuts the service down
     * (state 5), which also resets the saved notes, before clearing the task back to
     * StartUpActivity and finishing.
     */
    protected void returnToStart() {
        AppService appService = RecordServiceHolder.get();
        appService.setState(4);
        appService.setState(5);
        Intent intent = new Intent();
        intent.setClass(this, StartUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Preselects the stored orientation: portrait is item 1, landscape is item 2, and auto or any
     * other value is item 0. OrientationListener is given that starting index, and onResume
     * applies the stored value.
     */
    protected final void showOrientationDialog() {
        Resources resources = getResources();
        CharSequence items[] = new CharSequence[]{
                resources.getString(R.string.automatic), resources.getString(R.string.portrait), resources.getString(R.string.landscape)
        };
        int current = 0;
        String orientation = Prefs.getOrientation(DashboardActivity.this);
        if (!"auto".equals(orientation)) {
            if ("portrait".equals(orientation))
                current = 1;
            else if ("landscape".equals(orientation))
                current = 2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.orientation);
        builder.setSingleChoiceItems(items, current, new OrientationListener(this, current));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private BroadcastReceiver finishReceiver = new FinishReceiver(this);
    AlertDialog gpsErrorDialog = null;

    /**
     * Switches on the result code, not the request code. A child returning 100 sends the user to
     * StartUpActivity and closes the dashboard, and every other code is ignored. SearchActivity,
     * started from onResume with request code 0, is the child started for a result here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("DashboardActivity", "onActivityResult:" + resultCode);
        switch (resultCode) {
            default:
                break;
            case Activity.RESULT_OK:
                break;
            case 100:
                Intent intent = new Intent();
                intent.setClass(this, StartUpActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Log.i("DashboardActivity", "onActivityResult: launching StartUpActivity");
                finish();
            case Activity.RESULT_CANCELED:
                break;
        }
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DashboardActivity", "onCreate");
        // Without a running service only StartUpActivity is launched. No layout is set, and pager,
        // handler and both managers stay null; onPause and onDestroy tolerate this by checking or
        // catching. Otherwise the page counts for the current profile are read before the adapter
        // is first refreshed.
        boolean available = RecordServiceHolder.isAvailable();
        if (!available) {
            Intent intent = new Intent();
            intent.setClass(this, StartUpActivity.class);
            startActivity(intent);
        } else {
            trackManager = RecordServiceHolder.get().getTrackManager();
            positionManager = RecordServiceHolder.get().getPositionManager();
            valueFormatter = new DashboardValueFormatter(this, trackManager, positionManager);
            setContentView(R.layout.dashboard);
            profileKey = Prefs.getCurrentCategoryProfile(this);
            primaryCount = Prefs.getNumberOfDash(DashboardActivity.this, profileKey);
            secondaryCount = Prefs.getNumberOfChart(DashboardActivity.this, profileKey);

            pager = (ViewPager) findViewById(R.id.pager);
            pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());
            pager.setAdapter(pagerAdapter);
            pager.requestTransparentRegion(pager);
            boolean indoor = getIntent().getBooleanExtra("indoor", false);
            // The indoor extra must be applied before notifyDataSetChanged so the adapter counts
            // pages with the right map page count.
            if (indoor) {
                mapPageCount = 0;
            }
            pagerAdapter.notifyDataSetChanged();
            // A saved pager position takes precedence over the profile's stored active page.
            // Either one is applied only when it is below the page count, so a stored index 5 is
            // ignored when only 4 pages exist.
            if (savedInstanceState != null) {
                selectedTab = savedInstanceState.getInt("selectedFragment");
                if (Prefs.featureDisabled()) {
                    Log.i("DashboardActivity", "onCreate selected tab " + selectedTab);
                }
            } else
                selectedTab = Prefs.getActiveDash(this, profileKey);
            if (selectedTab < pagerAdapter.getCount()) {
                pager.setCurrentItem(selectedTab);
            }
            ActionBar mActionBar = getSupportActionBar();
            mActionBar.setDisplayShowTitleEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowCustomEnabled(true);

            // The action bar gets a custom view holding the signal text and SignalView, and the
            // view's palette is given the screen density as its scale.
            actionBarView = getLayoutInflater().inflate(R.layout.record_actionbar, null);
            signalText = (TextView) actionBarView.findViewById(R.id.signalText);
            signalView = (SignalView) actionBarView.findViewById(R.id.signalView);
            int[] colours = getResources().getIntArray(R.array.signal_palette);
            float scale = getResources().getDisplayMetrics().density;
            signalView.setPalette(colours, scale);

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            mActionBar.setCustomView(actionBarView, layoutParams);
            // Finish requests arrive as a FinishWorkout broadcast handled by FinishReceiver;
            // onDestroy unregisters it.
            IntentFilter intentFilter = new IntentFilter("FinishWorkout");
            registerReceiver(finishReceiver, intentFilter);
            handler = new Handler();
        }
    }

    @Override
    public boolean onCreateOptionsMenu
            (Menu
                     menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver was never registered, as when onCreate found
        // no service; the exception is ignored.
        try {
            if (finishReceiver != null)
                unregisterReceiver(finishReceiver);
        } catch (Exception ex) {
        }
    }

    @Override
    public
    boolean onKeyDown
            (int
                     keyCode, KeyEvent event) {
        // Back opens the finish confirmation instead of leaving the recording. Every other key
        // returns false without reaching the superclass handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                confirmFinish();
                return true;
        }
        return false;
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean indoor = intent.getBooleanExtra("indoor", false);
        // Stores the new intent so later getIntent calls see its extras; the map page count follows
        // its indoor flag.
        setIntent(intent);
        if (indoor)
            mapPageCount = 0;
        else
            mapPageCount = 1;
        if (pagerAdapter != null)
            pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public
    boolean onOptionsItemSelected
            (MenuItem item) {
        // Home and Finish both open the finish confirmation rather than navigating away.
        Intent intent = null;
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmFinish();
                return true;
            case R.id.finish:
                confirmFinish();
                return true;
            case R.id.about:
                AboutDialog.show(this);
                return true;
            case R.id.settings:
                // SettingsActivity is used on SDK levels above ICE_CREAM_SANDWICH, and
                // LegacySettingsActivity otherwise.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    intent = new Intent(this, SettingsActivity.class);
                    startActivity(intent);
                } else {
                    Intent legacyIntent = new Intent();
                    legacyIntent.setClass(this, LegacySettingsActivity.class);
                    startActivity(legacyIntent);
                }
                return true;
            case R.id.music:
                MusicController.open(this);
                return true;
            case R.id.orientation:
                showOrientationDialog();
                return true;
            case R.id.track_profile:
                intent = new Intent();
                intent.setClass(this, ProfileActivity.class);
                startActivity(intent);
                return true;
            case R.id.notes:
                intent = new Intent();
                intent.setClass(this, NotesActivity.class);
                startActivity(intent);
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores the visible page as the profile's active page, which onCreate restores when there is
     * no saved state. Errors here are ignored, such as a null handler when onCreate found no
     * service.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (pager != null)
                Prefs.setActiveDash(DashboardActivity.this, pager.getCurrentItem(), profileKey);
            Log.i("DashboardActivity", "onPause");
            handler.removeCallbacks(updateTask);
        } catch (Exception ex) {
        }
        resumed = false;
    }

    /**
     * Applies the profile's keep-awake setting and the orientation preference on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("DashboardActivity", "onResume");

        if (Prefs.getKeepAwake(this, Prefs.getCurrentCategoryProfile(this)))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String key = Prefs.getCurrentCategoryProfile(this);
        // When the current profile differs, both page counts are reloaded and the adapter is
        // refreshed so the pager matches them.
        if (!key.equals(profileKey)) {
            profileKey = key;
            //force refresh
            primaryCount = Prefs.getNumberOfDash(DashboardActivity.this, profileKey);
            secondaryCount = Prefs.getNumberOfChart(DashboardActivity.this, profileKey);
            if (pagerAdapter != null)
                pagerAdapter.notifyDataSetChanged();
        }
        // auto follows the sensor, landscape locks landscape, and any other value, including
        // portrait, locks portrait.
        String orientation = Prefs.getOrientation(this);
        if ("auto".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if ("landscape".equals(orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AppService appService = RecordServiceHolder.get();
        //show the search screen only for an outdoor recording
        if (appService != null) {
            // For an outdoor recording the search screen opens unless a position has been found
            // and the recording has either started or auto-start is on. With a fix, auto-start off
            // and the recording not started, it still opens.
            if (!appService.isIndoor() && appService.isRecording()) {
                positionManager = appService.getPositionManager();
                trackManager = appService.getTrackManager();
                if (trackManager != null && !(trackManager.positionFound && (Prefs.getAutoStart(DashboardActivity.this) || trackManager.started))) {
                    Intent intent = new Intent();
                    intent.setClass(this, SearchActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        }
        // With no service there is nothing to show, so the task is cleared back to StartUpActivity
        // and this activity finishes.
        if (appService == null) {
            Log.i("DashboardActivity", "appService is null: finishing");
            Intent intent = new Intent();
            intent.setClass(this, StartUpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // The update thread and updateTask start only after the service check, and the paused
            // display is synced to the workout state.
            resumed = true;
            startUpdateThread();
            handler.post(updateTask);
            setPaused(isWorkoutPaused());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putInt("selectedFragment", pager.getCurrentItem());
    }

    @Override
    public void onStop() {
        // The GPS error dialog is closed when the activity stops, so showGpsErrorDialog builds a
        // new one next time.
        super.onStop();
        if (gpsErrorDialog != null && gpsErrorDialog.isShowing())
            gpsErrorDialog.dismiss();
    }
}
