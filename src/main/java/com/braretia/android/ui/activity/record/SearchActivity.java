/*
 * Polls once a second by posting itself to the handler as a Runnable, from onResume until onPause.
 * Each run checks the held recording service. If a position is found and the track was already
 * started, auto start is on, or the countdown has reached 0, it marks the track started and closes
 * with RESULT_OK. Otherwise it shows the countdown or the signal strength. Start loads the
 * countdown from Prefs and runs a check at once. Cancel or Back moves the service through states 4
 * and 5 and closes with result 100.
 */
package com.braretia.android.ui.activity.record;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.manager.PositionManager;

/**
 * Waits for a good GPS fix before the clock starts. With auto start the screen closes on the fix;
 * otherwise Start (after the countdown set in Prefs) starts the clock. Cancel ends the recording (result 100).
 */
public class SearchActivity extends SherlockActivity implements Runnable {

    TextView statusText;
    Button startButton;
    Handler handler = new Handler();
    /**
     * -1 means no countdown has been started. 0 means the countdown has ended or was zero, which
     * lets a found position start the clock.
     */
    int countdown = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recscreens_search);
        statusText = (TextView) findViewById(R.id.recscreensSearchStatus);
        startButton = (Button) findViewById(R.id.recscreensSearchStart);
        // Stays disabled until a run sees a found position.
        startButton.setEnabled(false);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountdown();
            }
        });
        findViewById(R.id.recscreensSearchCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecording();
            }
        });
    }

    void startCountdown() {
        // A label with no match in Prefs leaves 0, so the immediate run below starts the clock if
        // a fix already exists.
        countdown = 0;
        String label = Prefs.getCountdown(this);
        for (int i = 0; i < Prefs.countdownLabels.length; i++)
            if (Prefs.countdownLabels[i].equals(label))
                countdown = Prefs.countdownSeconds[i];
        startButton.setEnabled(false);
        // Removes any pending check, so calling run now does not leave two chains of posts.
        handler.removeCallbacks(this);
        run();
    }

    /** One check a second: signal shown, then start when the fix is good and the user (or auto start) allows it. */
    @Override
    public void run() {
        AppService service = RecordServiceHolder.get();
        // Without a service there is nothing to wait for, so the screen closes without setting a
        // result.
        if (service == null) {
            finish();
            return;
        }
        ChartData data = service.getTrackManager();
        PositionManager pm = service.getPositionManager();
        if (data.positionFound && (data.started || Prefs.getAutoStart(this) || countdown == 0)) {
            data.started = true;
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        // Example: a 3-second countdown shows 3, 2 and 1 on successive runs. The fourth run sees 0
        // and starts as soon as a fix exists.
        if (countdown > 0) {
            statusText.setText(getString(R.string.recscreens_starting_in, countdown));
            countdown--;
        } else {
            statusText.setText(getString(Prefs.signalStringIds[pm.getSignalIndex()]) + " " + pm.getSignalPercent() + "%");
            // This branch is skipped while counting down, so Start stays disabled until the
            // countdown ends.
            startButton.setEnabled(data.positionFound);
        }
        // Posts itself again every second until a branch above finishes the activity, or onPause
        // or cancelRecording removes it.
        handler.postDelayed(this, 1000);
    }

    void cancelRecording() {
        // Stops polling first, so no later run can finish with RESULT_OK after the cancel.
        handler.removeCallbacks(this);
        AppService service = RecordServiceHolder.get();
        if (service != null) {
            service.setState(4);
            service.setState(5);
        }
        setResult(100);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as Cancel and is consumed, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelRecording();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling at once; onPause removes the callback, so checks run only while the
        // activity is resumed.
        handler.post(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
    }
}
