/*
 * Shows a live training dashboard for the recording service: a top panel with start buttons or a
 * plan or race header and progress bar, and three interval views for the previous, current and
 * next step. onResume fetches the session and position manager from the service, sets running and
 * starts a TrainingUpdateThread, and onPause clears running. readSessionValues copies session
 * readings into cached fields and formatted texts. updateIntervalViews draws the bar and interval
 * views using those cached speed, pace and heart-rate texts, so they are only current after a
 * read. updateTopPanel switches between start buttons and the header, and the dialogs call it
 * again after changing the plan.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.data.ChartData;
import com.braretia.android.data.Track;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.Race;
import com.braretia.android.workout.model.Interval;
import com.braretia.android.ui.AboutDialog;
import com.braretia.android.ui.ProgressBar;
import com.braretia.android.ui.TrainingPlanView;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.common.format.SpeedFormat;
import com.braretia.common.units.DistanceConverter;
import com.braretia.util.format.Duration;
import com.braretia.util.format.PaceFormat;
import com.braretia.util.format.UnitFormat;

public class TrainingFragment extends SherlockFragment {
  protected View rootView;
  protected Handler handler;
  private ProgressBar progressBar;
  private Button startTrainingButton;
  private Button startRaceButton;
  private View trainingPlanLabelHolder;
  private TextView trainingPlanLabel;
  private ImageView trainingPlanIcon;
  private TrainingPlanView previousIntervalView;
  private TrainingPlanView currentIntervalView;
  private TrainingPlanView nextIntervalView;
  
  /**
   * When true, the next readSessionValues reformats every value even if it is unchanged. It is set
   * on resume and on a unit change, and cleared at the end of each read.
   */
  boolean needsRefresh;
  
  // data
  protected ChartData trainingSession = null;
  protected PositionManager positionManager = null;
  
  /**
   * Set in onResume when a service exists and cleared in onPause.
   */
  boolean running;

  /**
   * Units index copied from the session. It drives every format and label call here and is handed
   * to the plan list adapter.
   */
  protected int unitSystem;
  protected int elapsedSeconds;
  protected String timeText;
  protected double distance = 0.d;
  protected String distanceText;

  protected int heartRate = 0;
  protected String heartRateText;
  protected double cadence = 0.;
  protected double speed = 0.d;
  protected String speedText;
  protected int laps = 0;
  protected double pace = 0.;
  protected String paceText;
  protected double averageSpeed = 0.;
  
  boolean hasSession = false;
  
  /**
   * Unit labels, refreshed by readSessionValues only when the unit system changes or a refresh is
   * forced.
   */
  String distanceUnit = "";
  String paceUnit = "";

  protected void startUpdateThread() {
    new TrainingUpdateThread(this).start();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    needsRefresh = true;
    final AppService service = RecordServiceHolder.getService();
    if (service != null) {
      this.trainingSession = service.getTrackManager();
      this.positionManager = service.getPositionManager();
      // onPause clears this again. Each resume with a live service starts a fresh TrainingUpdateThread.
      running = true;
      Log.i("TrainingFragment", "running");
      startUpdateThread();
    }
  }
  
  /**
   * A single reusable task that wraps updateIntervalViews with a session check and error logging.
   */
  final Runnable updateTask = new UpdateRunnable(this);
  
  /**
   * Precondition: trainingSession is non-null, since it is dereferenced directly. Each reading is
   * compared with its cached copy and reformatted only when it changed or needsRefresh is set, so
   * strings are not rebuilt on every tick.
   */
  protected final void readSessionValues () {
    
    int units = this.trainingSession.getUnitsIndex();
    // A unit change forces needsRefresh, so every later text in this pass is rebuilt in the new
    // units. Switching units therefore reformats pace, speed, time and distance even when the raw
    // readings are equal.
    if (units != this.unitSystem || this.needsRefresh) {
      this.unitSystem = units;
      needsRefresh = true;
      distanceUnit = DistanceConverter.unitLabel(unitSystem);
      paceUnit = UnitFormat.unitLabel(unitSystem);
    }
    
    double newAverageSpeed = this.trainingSession.getAverageSpeed();
    if (newAverageSpeed != this.averageSpeed || this.needsRefresh) {
      this.averageSpeed = newAverageSpeed;
    }

    double newPace = this.trainingSession.getPace();
    // A zero pace reading falls back to the average speed value fetched just above, and the pace
    // text then shows that value instead.
    if (newPace == 0)
      newPace = averageSpeed;
    if (newPace != this.pace || this.needsRefresh) {
      this.pace = newPace;
      this.paceText = PaceFormat.format(unitSystem, this.pace);
    }
    
    double newSpeed = this.trainingSession.getSpeed();
    if (newSpeed != this.speed || this.needsRefresh) {
      this.speed = newSpeed;
      this.speedText = SpeedFormat.format(this.speed, this.unitSystem);
    }
    
    int newSecs = this.trainingSession.getElapsedSeconds();
    if (newSecs != this.elapsedSeconds || needsRefresh) {
      this.elapsedSeconds = newSecs;
      // Negative elapsed time is clamped to zero before formatting. The seconds are multiplied by
      // 1000 for Duration, so 75 s becomes 75000.
      if (this.elapsedSeconds < 0) this.elapsedSeconds = 0;
      this.timeText = new Duration(this.elapsedSeconds * 1000).format();
    }
    
    double newDist = this.trainingSession.getDistance();
    if (newDist != this.distance || needsRefresh) {
      this.distance = newDist;
      this.distanceText = UnitFormat.format(this.distance, this.unitSystem);
    }
    
    int newHr = this.trainingSession.getHeartRate();
    if (newHr != this.heartRate || needsRefresh) {
      this.heartRate = newHr;
      this.heartRateText = "" + this.heartRate;
    }
    
    double newCad = this.trainingSession.getCadence();
    if (newCad != this.cadence || needsRefresh) {
      this.cadence = newCad;
    }
    
    int newLaps = this.trainingSession.getLaps();
    if (newLaps != this.laps || needsRefresh) {
      this.laps = newLaps;
    }
    // Cleared only after every field is processed, so one forced refresh covers all values in a
    // single pass.
    needsRefresh = false;
  }
  
  /**
   * Does nothing without a session. With an interval plan it shows plan progress; failing that,
   * with a race it shows race progress; otherwise it blanks all views.
   */
  protected void updateIntervalViews() {
    
    if (this.trainingSession != null) {
      
      IntervalPlan plan = this.trainingSession.getIntervalPlan();
      Race race = this.trainingSession.getRace();
      
      if (plan != null) {
        
        // Set to 1 once elapsed exceeds target. From then on all three interval views are blanked
        // and no current-value label is placed.
        int overFinish = 0;
        // plan type 1 is time based, otherwise distance based
        if (plan.getPlanType() == 1) {
          Duration duration = new Duration(plan.elapsedDuration * 1000);
          Duration target = new Duration(plan.targetDuration * 1000);
          String progressText = duration.toString() + " / " + target.toString();
          // Time plans pass elapsed and target seconds as the bar's value and limit, with the text
          // showing both formatted durations.
          progressBar.setProgress(progressText, plan.elapsedDuration, plan.targetDuration, 0L, false);
          if (plan.elapsedDuration > plan.targetDuration) {
            overFinish = 1;
          }
        } else {
          String progressText = DistanceConverter.format(plan.elapsedDistance, this.unitSystem) + 
              " / " + DistanceConverter.format(plan.targetDistance, this.unitSystem);
          // Distances are truncated to int for the bar, so 1234.7 becomes 1234, while the text
          // uses the formatted doubles.
          progressBar.setProgress(progressText, (int) plan.elapsedDistance, (int) plan.targetDistance, 0L, false);
          if (plan.elapsedDistance > plan.targetDistance) {
            overFinish = 1;
          }
        }

        // previous interval
        if (plan.previousInterval != null && overFinish == 0) {
          previousIntervalView.setInterval(120, plan.previousInterval, unitSystem);
          // Bounds are capped at 120, the same value passed as setInterval's first argument, so an
          // upper value of 150 is shown as 120.
          previousIntervalView.setUpperValue(Math.min(plan.previousInterval.upperValue, 120));
          previousIntervalView.setLowerValue(Math.min(plan.previousInterval.lowerValue, 120));
        }
        else {
          // With no previous interval, or after finishing, the view is reset to no interval with
          // zero bounds and an empty label.
          previousIntervalView.setInterval(120, null, unitSystem);
          previousIntervalView.setUpperValue(0);
          previousIntervalView.setLowerValue(0);
          previousIntervalView.setLabel(0, "");
        }
        // current interval
        if (plan.currentInterval != null && overFinish == 0) {
          currentIntervalView.setInterval(120, plan.currentInterval, unitSystem);
          currentIntervalView.setUpperValue(Math.min(plan.currentInterval.upperValue, 120));
          currentIntervalView.setLowerValue(Math.min(plan.currentInterval.lowerValue, 120));
        }
        else {
          currentIntervalView.setInterval(120, null, unitSystem);
          currentIntervalView.setUpperValue(0);
          currentIntervalView.setLowerValue(0);
          currentIntervalView.setLabel(0, "");
        }
        // next interval
        if (plan.nextInterval != null && overFinish == 0) {
          nextIntervalView.setInterval(120, plan.nextInterval, unitSystem);
          nextIntervalView.setUpperValue(Math.min(plan.nextInterval.upperValue, 120));
          nextIntervalView.setLowerValue(Math.min(plan.nextInterval.lowerValue, 120));
        }
        else {
          nextIntervalView.setInterval(120, null, unitSystem);
          nextIntervalView.setInterval(120, null, unitSystem);
          nextIntervalView.setUpperValue(0);
          nextIntervalView.setLowerValue(0);
          nextIntervalView.setLabel(0, "");
        }
        // current value: 0 = speed, 1 = pace, 2 = heart rate
        if (overFinish == 0) {
          // inverseEstimate converts the chosen cached reading into a label position on the
          // current view, using the same index as its first argument. Any other index leaves the
          // label as it was.
          if (plan.getSelectedIndex() == 0) {
            int pos = Interval.inverseEstimate(0, this.speed, unitSystem);
            currentIntervalView.setLabel(pos, this.speedText);
          }
          else if (plan.getSelectedIndex() == 1) {
            int pos = Interval.inverseEstimate(1, this.pace, unitSystem);
            currentIntervalView.setLabel(pos, this.paceText);
          }
          else if (plan.getSelectedIndex() == 2) {
            int pos = Interval.inverseEstimate(2, this.heartRate, unitSystem);
            currentIntervalView.setLabel(pos, this.heartRateText);
          }
        }
      }
      else if (race != null) {
        // For a finished race, the text is the uppercased win or loss string followed by the
        // signed gap. reachedGoal is also passed as the bar's last flag.
        if (race.finished) {
          Resources res = getActivity().getResources();
          String text = race.reachedGoal ? 
              res.getString(R.string.you_won).toUpperCase() : 
              res.getString(R.string.you_lost).toUpperCase();
          // diff is own progress minus the reference point's value. A non-negative gap gets a " +"
          // prefix, so 1500 against 1400 gives diff 100 with " +" before the formatted 100, while
          // a negative gap gets only a space.
          double diff = race.progress - race.currentPointValue;
          String progressText = text + (diff >= 0 ? " +" : " ") + DistanceConverter.format(diff, this.unitSystem);
          progressBar.setProgress(progressText, (int) race.progress, (int) race.raceLength, 
              (int) race.currentPointValue, race.reachedGoal);
        }
        else {
          double diff = race.progress - race.currentPointValue;
          String progressText = DistanceConverter.format(race.progress, this.unitSystem) + 
              (diff >= 0 ? " +" : " ") + DistanceConverter.format(diff, this.unitSystem);
          progressBar.setProgress(progressText, (int) race.progress, (int) race.raceLength, 
              (int) race.currentPointValue, false);
        }
        // previous interval
        if (race.previousPoint != null && ! race.finished) {
          previousIntervalView.setInterval(120, race.previousPoint, unitSystem);
          // Race points carry no bounds, so the upper bound comes from the point's recorded speed
          // through inverseEstimate with index 0, and the lower bound is always 0.
          int upper = Interval.inverseEstimate(0, race.previousPoint.trackPoint.getSpeed(), unitSystem);
          previousIntervalView.setUpperValue(Math.min(upper, 120));
          previousIntervalView.setLowerValue(Math.min(0, 120));
        }
        else {
          previousIntervalView.setInterval(120, null, unitSystem);
          previousIntervalView.setUpperValue(0);
          previousIntervalView.setLowerValue(0);
          previousIntervalView.setLabel(0, "");
        }
        // current
        if (race.currentPoint != null && ! race.finished) {
          currentIntervalView.setInterval(120, race.currentPoint, unitSystem);
          int upper = Interval.inverseEstimate(0, race.currentPoint.trackPoint.getSpeed(), unitSystem);
          currentIntervalView.setUpperValue(Math.min(upper, 120));
          currentIntervalView.setLowerValue(Math.min(0, 120));
        }
        else {
          currentIntervalView.setInterval(120, null, unitSystem);
          currentIntervalView.setUpperValue(0);
          currentIntervalView.setLowerValue(0);
          currentIntervalView.setLabel(0, "");
        }
        // next interval
        if (race.nextPoint != null && ! race.finished) {
          nextIntervalView.setInterval(120, race.nextPoint, unitSystem);
          int upper = Interval.inverseEstimate(0, race.nextPoint.trackPoint.getSpeed(), unitSystem);
          nextIntervalView.setUpperValue(Math.min(upper, 120));
          nextIntervalView.setLowerValue(Math.min(0, 120));
        }
        else {
          nextIntervalView.setInterval(120, null, unitSystem);
          nextIntervalView.setInterval(120, null, unitSystem);
          nextIntervalView.setUpperValue(0);
          nextIntervalView.setLowerValue(0);
          nextIntervalView.setLabel(0, "");
        }
        // Only a race still running labels the current view, and it always uses the current speed.
        if (! race.finished) {
          int pos = Interval.inverseEstimate(0, this.speed, unitSystem);
          currentIntervalView.setLabel(pos, this.speedText);
        }
      }
      else {
        // With neither plan nor race, every view is cleared and the bar gets empty text with value
        // 0 of limit 100.
        previousIntervalView.setUpperValue(0);
        previousIntervalView.setLowerValue(0);
        previousIntervalView.setLabel(0, "");
        previousIntervalView.setInterval(120, null, unitSystem);
        currentIntervalView.setUpperValue(0);
        currentIntervalView.setLowerValue(0);
        currentIntervalView.setLabel(0, "");
        currentIntervalView.setInterval(120, null, unitSystem);
        nextIntervalView.setUpperValue(0);
        nextIntervalView.setLowerValue(0);
        nextIntervalView.setLabel(0, "");
        nextIntervalView.setInterval(120, null, unitSystem);
        progressBar.setProgress("", 0L, 100L, 0L, false);
      }
    }
  }

  /**
   * Reads plan and race straight from the service rather than from trainingSession, so a plan set
   * or cleared by the dialogs shows at once.
   */
  final void updateTopPanel() {
    
    AppService service = RecordServiceHolder.getService();
    IntervalPlan plan = null;
    Race race = null;
    if (service != null) {
      plan = service.getTrackManager().getIntervalPlan();
    }
    if (service != null) {
      race = service.getTrackManager().getRace();
    }

    // With neither plan nor race, only the start buttons show. Otherwise the buttons hide and the
    // header and bar appear, with a plan taking precedence over a race.
    if (plan == null && race == null) {
      trainingPlanLabelHolder.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      startTrainingButton.setVisibility(View.VISIBLE);
      startRaceButton.setVisibility(View.VISIBLE);
    }
    else {
      if (plan != null) {
        startTrainingButton.setVisibility(View.GONE);
        startRaceButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        trainingPlanLabelHolder.setVisibility(View.VISIBLE);
        // The plan label needs trainingSession for the units index, so before a session is
        // attached the label text is left as it was.
        if (trainingSession != null) {
          trainingPlanLabel.setText(plan.getLabel() + " " + plan.formatTotal(trainingSession.getUnitsIndex()));
        }
        // The icon follows the same reading index used by updateIntervalViews: 2 heart rate, 0
        // speed, 1 pace. Any other value keeps the previous icon.
        if (plan.getSelectedIndex() == 2) {
          trainingPlanIcon.setImageResource(R.drawable.dash_heart_rate);
        }
        else if (plan.getSelectedIndex() == 0) {
          trainingPlanIcon.setImageResource(R.drawable.dash_current_speed);
        }
        else if (plan.getSelectedIndex() == 1) {
          trainingPlanIcon.setImageResource(R.drawable.dash_pace);
        }
      }
      else if (race != null) {
        startTrainingButton.setVisibility(View.GONE);
        startRaceButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        trainingPlanLabelHolder.setVisibility(View.VISIBLE);
        Track track = race.getTrack();
        trainingPlanLabel.setText(track.getName() + " " + track.getDistanceLabel() + " / " + track.getTimeLabel());
        // Races always get the speed icon, matching the speed label that updateIntervalViews
        // places for them.
        trainingPlanIcon.setImageResource(R.drawable.dash_current_speed);
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate, so it is bound to the looper of the main thread.
    handler = new Handler();
    setHasOptionsMenu(true);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.i("TrainingFragment", "onCreateView");
    
    // Inflated without attaching, since the fragment manager adds the returned view to the
    // container itself.
    rootView = inflater.inflate(R.layout.training_fragment, container, false);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
    startTrainingButton = (Button) rootView.findViewById(R.id.startTraining);
    startRaceButton = (Button) rootView.findViewById(R.id.startRace);
    trainingPlanLabelHolder = rootView.findViewById(R.id.trainingPlanLabelHolder);
    previousIntervalView = (TrainingPlanView) rootView.findViewById(R.id.intervalViewPrevious);
    currentIntervalView = (TrainingPlanView) rootView.findViewById(R.id.intervalViewCurrent);
    nextIntervalView = (TrainingPlanView) rootView.findViewById(R.id.intervalViewNext);
    trainingPlanLabel = (TextView) rootView.findViewById(R.id.trainingPlanLabel);
    trainingPlanIcon = (ImageView) rootView.findViewById(R.id.trainingPlanIcon);
    
    startTrainingButton.setOnClickListener(new StartTrainingListener(this));
    
    startRaceButton.setOnClickListener(new StartRaceListener(this));
    
    progressBar.setOnClickListener(new ProgressClickListener(this));
    
    AppService service = RecordServiceHolder.getService();
    // Session references are taken here only from a service that is not stopped, whereas onResume
    // takes them from any existing service.
    if (service != null && ! service.isStopped()) {
      this.positionManager = service.getPositionManager();
      this.trainingSession = service.getTrackManager();
    }
    // Must run after the views are looked up, because it sets their visibility.
    updateTopPanel();
    return rootView;
  }
  

  protected void showRaceResultOptions() {
    // Race result options need a pro or subscribed account; otherwise the about dialog is shown
    // instead.
    if (! Prefs.isProOrSubscribed(getActivity())) {
      AboutDialog.show(getActivity());
    }
    else {
      new RaceOptionsDialog(this).createDialog().show();
    }
  }
  
  protected void showPlanChooser() {
    // A new chooser is built each time, opening its own database, which it closes on dismiss.
    new PlanChooserDialog(this).createDialog().show();
  }
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.training_menu, menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    // Same routing as the progress bar click. The item is reported as handled even when no dialog
    // opens.
    case R.id.choosePlan: {
      final AppService service = RecordServiceHolder.getService();
      if (service != null) {
        ChartData session = service.getTrackManager();
        if (session != null) {
          if (session.getIntervalPlan() != null) {
            showPlanChooser();
          }
          else if (session.getRace() != null) {
            showRaceResultOptions();
          }
        }
      }
      return true;
    }
    }
    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only clears the flag; the session and position manager references are kept until the next
    // resume replaces them.
    running = false;
    Log.i("TrainingFragment", "paused");
  }

}
