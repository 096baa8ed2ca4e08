/*
 * Runs the recording as a foreground service. Each start command posts an ongoing notification,
 * then startTracking picks and starts heart-rate sensors, builds the ChartData recorder, attaches
 * any saved interval plan or race, and starts the PositionManager before the recorder.
 * serviceState is 0 until startup succeeds and 3 while tracking. setState moves it to 4 (sensors
 * and positioning stopped) and 5 (notes reset, service stopped), and runs the side effects for
 * each. onCreate publishes the instance through RecordServiceHolder and onDestroy clears it.
 * updateStatus and updateProgress rewrite the notification with id 1 that startForeground posted.
 */
package com.braretia.android.ui.activity.record;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.antplus.AntPlusManager;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.Track;
import com.braretia.android.db.LapLoader;
import com.braretia.android.db.PlanQuery;
import com.braretia.android.db.PlanSaver;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.manager.BluetoothSmartManager;
import com.braretia.android.manager.HeartRateManager;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.manager.SensorConnection;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;

public class AppService extends Service {

    /**
     * Created by startTracking once it gets past the state check, and null until then, so
     * getTrackManager returns null before the first start command has been handled.
     */
    private ChartData trackManager;
    /**
     * Last status or signal index shown, shared by both update methods to skip rebuilding an
     * unchanged notification. It starts at 0, so a first updateStatus(0) posts nothing new.
     */
    int statusIndex = 0;
    /**
     * Last signal percentage shown by updateProgress; a change here alone is enough to rebuild the
     * notification.
     */
    int percent = 0;
    private NotificationManager notificationManager;
    /**
     * One binder per service instance; onBind returns this same object to every client.
     */
    private final IBinder binder = new ServiceBinder(this);
    private PositionManager positionManager;
    private boolean demo = false;
    private boolean live = false;
    private boolean indoor;
    private String sessionTag = "" + System.currentTimeMillis();
    /**
     * 0 until startTracking succeeds, then 3; setState stores 4 and 5. isStopped treats 4 and
     * above as stopped, and a value of 3 or more makes later start commands keep the running
     * recording.
     */
    private int serviceState = 0;
    private AntPlusManager antPlusManager;
    private SensorConnection sensorConnection;

    /**
     * On SDK levels above ICE_CREAM_SANDWICH_MR1 the builder shows the app name as title, detail
     * as text and the title argument as the small content info, so updateProgress's "42%" lands
     * there. The info argument is used only as the ticker on the older constructor path. Both
     * paths build an ongoing notification the user cannot clear, which opens StartUpActivity when
     * tapped.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Notification buildNotification(int icon, int state, CharSequence title, CharSequence info, CharSequence detail) {
        long timestamp = System.currentTimeMillis();
        Notification notification = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setAutoCancel(false);
            builder.setContentTitle(this.getResources().getString(R.string.app_name));
            builder.setContentText(detail);
            builder.setContentInfo(title);
            builder.setWhen(timestamp);
            builder.setSmallIcon(icon);
            builder.setOngoing(true);
            Intent resultIntent = new Intent(this, StartUpActivity.class);
            // Request code 0 and no flags, so every rebuild asks for the same PendingIntent to
            // StartUpActivity.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(this, 0, resultIntent, 0);
            builder.setContentIntent(resultPendingIntent);

            notification = builder.getNotification();
        } else {
            notification = new Notification(icon, info, timestamp);
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            Intent intent = new Intent(this, StartUpActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            notification.setLatestEventInfo(this, this.getResources().getString(R.string.app_name), detail, pendingIntent);
        }
        return notification;
    }

    /**
     * A null intent, which START_STICKY delivers when the system recreates the service, falls back
     * to an outdoor, non-live, non-demo recording with resume id 0.
     */
    private void handleIntent(Intent intent) {
        boolean live = false;
        int resume = 0;
        boolean indoor = false;
        boolean demo = false;
        if (intent != null) {
            live = intent.getBooleanExtra("live", false);
            resume = intent.getIntExtra("resumeID", 0);
            indoor = intent.getBooleanExtra("indoor", false);
            demo = intent.getBooleanExtra("demo", false);
        }
        Log.i("AppService", "live:" + live + " resuming " + resume + " indoor " + indoor);

        Resources resources = getResources();
        String title = resources.getString(R.string.recording_track);
        String signalName = resources.getString(R.string.searching);
        if (live) {
            title = resources.getString(R.string.recording_live_track);
        }

        // Content info starts empty and the text shows the searching string until the first status
        // update; the live or plain title goes in as info, used by the legacy ticker.
        Notification notification = buildNotification(R.drawable.ic_stat_record, 0, "", title, signalName);

        // The foreground notification is posted before tracking starts, and it uses id 1, which
        // updateStatus and updateProgress notify on so their rebuilds replace it.
        startForeground(1, notification);
        startTracking(live, resume, indoor, demo);
    }

    private void startTracking(boolean live, int resume, boolean indoor, boolean demo) {
        // A second start command (START_STICKY restart, another startService) keeps the running recording.
        if (serviceState >= 3) {
            Log.i("AppService", "already tracking in state " + serviceState);
            return;
        }
        this.live = live;
        this.indoor = indoor;
        this.demo = demo;
        // Demo mode skips every real sensor: the else branch below only creates a HeartRateManager
        // and never starts it.
        if (!demo) {
            boolean hr = Prefs.getUseAntPlusHeartRate(this);
            boolean pod = Prefs.getUseAntPlusFootpod(this);
            boolean bike = Prefs.getUseAntPlusBike(this);
            boolean bikeCadence = Prefs.getUseAntPlusBikeCadence(this);
            if (!hr && (pod || bike || bikeCadence)) {
                //user wants ANT+ but no HR
                antPlusManager = AntPlusManager.getInstance(this);
                antPlusManager.start(hr, pod, bike, bikeCadence);
            }

            // Heart-rate source order: ANT+ when the ANT+ heart-rate preference is on; otherwise
            // Bluetooth Smart when supported, available and enabled by the profile flag; otherwise
            // a classic monitor when supported and either paired or set to auto-start.
            if (hr) {
                antPlusManager = AntPlusManager.getInstance(this);
                antPlusManager.start(hr, pod, bike, bikeCadence);
            } else if (BluetoothSmartManager.isSupported() && BluetoothSmartManager.isAvailable(this) && Prefs.getProfileFlag(this, "bluetoothSmart", "0")) {
                //if this device supports Bluetooth Smart
                sensorConnection = new BluetoothSmartManager(this);
                sensorConnection.start();
            } else {
                if (HeartRateManager.isSupported())
                    if (HeartRateManager.hasPairedDevice() || Prefs.getAutoStartHrm(this)) {
                        // A failing monitor only logs, and recording continues with sensorConnection
                        // possibly null.
                        try {
                            sensorConnection = new HeartRateManager(this);
                            sensorConnection.start();
                        } catch (Exception ex) {
                            Log.e("AppService", "failed HRM init", ex);
                        }
                    }
            }
        } else {
            sensorConnection = new HeartRateManager(this);
        }
        // sensorConnection and antPlusManager may each be null here.
        trackManager = new ChartData(this, sensorConnection, antPlusManager, resume, indoor, demo);
        //load training from db if appropriate
        long planId = Prefs.getTraining(this);
        long raceId = Prefs.getRace(this);
        // An interval plan takes precedence, and a race is loaded only when no plan id above 0 is
        // stored. Each branch opens its own TrackDatabase and closes it after loading. A loaded
        // plan is saved back through PlanSaver before being attached, and a plan or race that
        // loads as null is not attached.
        if (planId > 0L) {
            TrackDatabase trackDatabaseAccess = new TrackDatabase(this);
            trackDatabaseAccess.open();
            PlanQuery query = new PlanQuery(trackDatabaseAccess);
            IntervalPlan plan = query.load(planId);
            if (plan != null) {
                PlanSaver planSaver = new PlanSaver(trackDatabaseAccess);
                planSaver.save(plan);
                trackManager.setPlan(plan);
            }
            trackDatabaseAccess.close();
        } else if (raceId > 0L) {
            TrackDatabase trackDatabaseAccess = new TrackDatabase(this);
            trackDatabaseAccess.open();
            LapLoader lapLoader = new LapLoader(trackDatabaseAccess);
            Track raceTrack = lapLoader.loadTrack(trackDatabaseAccess, raceId);
            if (raceTrack != null) {
                Race race = new Race(raceTrack);
                trackManager.setRace(race);
            }
            trackDatabaseAccess.close();
        }
        // PositionManager and ChartData hold references to each other, so the position manager is
        // attached to the recorder before either one is started.
        positionManager = new PositionManager(this, trackManager, indoor, demo);
        trackManager.setPositionManager(positionManager);
        // Positioning starts before the recorder, and the state becomes 3 only if both start
        // without an exception. Any failure runs the stop step and then the shutdown step of
        // setState, ending in stopSelf.
        if (serviceState < 3) {
            try {
                positionManager.start();
                Log.i("PositionManager", "started");
                trackManager.start();
                Log.i("TrackManager", "started");
                serviceState = 3;
            } catch (Exception exp) {
                Log.e("AppService", "failed start up", exp);
                this.setState(4);
                this.setState(5);
                Log.w("AppService", "forced shutdown");
            }
        } else {
            Log.i("AppService", "No StartUp - in state " + serviceState);
        }
    }

    /**
     * sensorState indexes SensorConnection.statusStringIds and must lie within it. The
     * notification is rebuilt only when the index changes. statusIndex is shared with
     * updateProgress.
     */
    public void updateStatus(int sensorState) {
        if (sensorState != statusIndex) {
            Resources resources = getResources();
            String title = resources.getString(R.string.recording_track);
            String signalName = resources.getString(SensorConnection.statusStringIds[sensorState]);
            Notification notification = buildNotification(R.drawable.ic_stat_record, sensorState, "", title, signalName);
            notificationManager.notify(1, notification);
        }
        statusIndex = sensorState;
    }

    /**
     * signalPercent is shown as content info, so 42 appears as "42%". signalIndex indexes
     * Prefs.signalStringIds. A change in either one rebuilds the notification.
     */
    public void updateProgress(int signalIndex, int signalPercent) {
        // Example: moving from index 2 at 40% to index 2 at 42% rebuilds the notification because
        // the percentage changed, even though the index did not.
        if (signalIndex != statusIndex || this.percent != signalPercent) {
            Resources resources = getResources();
            String title = resources.getString(R.string.recording_track);
            String signalName = resources.getString(Prefs.signalStringIds[signalIndex]);
            String percentCounter = signalPercent + "%";
            Notification notification = buildNotification(R.drawable.ic_stat_record, signalIndex, percentCounter, title, signalName);
            notificationManager.notify(1, notification);
        }
        statusIndex = signalIndex;
        percent = signalPercent;
    }


    public boolean isIndoor() {
        return indoor;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isStopped() {
        return serviceState >= 4;
    }

    /**
     * Side effects run only when a state is entered. Entering 4 stops positioning, the heart-rate
     * connection and ANT+ in that order, and an exception in one only logs and skips the rest.
     * Entering 5 resets the saved notes. The new state is stored in every case, and every call
     * with 5 stops the service.
     */
    public synchronized void setState(int newState) {
        if (newState == 4 && serviceState != 4) {
            try {
                if (positionManager != null) {
                    positionManager.stop();
                }
                if (sensorConnection != null) {
                    Log.i("AppService", "stopping bluetooth");
                    sensorConnection.stop();
                }
                if (antPlusManager != null) {
                    antPlusManager.stop();
                }
            } catch (Exception e) {
                Log.e("AppService", "failed exiting", e);
            }
        }
        if (newState == 5 && serviceState != 5) {
            try {
                Prefs.setNotes(this, "");
            } catch (Exception e) {
                Log.e("AppService", "failed exiting", e);
            }
        }
        serviceState = newState;
        if (serviceState == 5) {
            stopSelf();
        }
    }

    /**
     * True while positioning is active, and also in state 4, where positioning has stopped but the
     * service has not yet shut down. False before startTracking has created the position manager.
     */
    public boolean isRecording() {
        return positionManager != null && (positionManager.isActive() || getState() == 4);
    }

    public ChartData getTrackManager() {
        return trackManager;
    }

    public PositionManager getPositionManager() {
        return positionManager;
    }

    public int getState() {
        return serviceState;
    }

    public boolean isPositionReady() {
        return positionManager.isReady();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("AppService", "received bind request");
        return binder;
    }

    @Override
    public void onCreate() {
        // The notification manager is set here, before any start command, because both update
        // methods post through it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Log.i("AppService", "onCreate");
        RecordServiceHolder.instance = this;
    }

    @Override
    public void onDestroy() {
        // The stop step runs only if tracking had not already been stopped, and the shutdown step
        // follows, so sensors are released even when the service is destroyed without an earlier
        // setState(4).
        stopForeground(true);
        if (serviceState < 4) {
            this.setState(4);
        }
        this.setState(5);
        Log.i("AppService", "destroyed");
        RecordServiceHolder.instance = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Legacy start callback. Because onStartCommand is overridden and calls handleIntent
        // itself, the platform's default forwarding from onStartCommand to onStart does not
        // happen.
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startid) {
        // START_STICKY asks the platform to recreate the service after it is killed; the recreated
        // service receives a null intent, which handleIntent treats as defaults.
        handleIntent(intent);
        return START_STICKY;
    }

}
