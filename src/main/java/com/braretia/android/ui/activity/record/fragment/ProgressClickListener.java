/*
 * Routes clicks on the training progress bar back to the fragment, choosing which dialog to open
 * from the current session state.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.view.View;

import com.braretia.android.data.ChartData;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;

/**
 * Opens the plan chooser or the race options when the progress bar is clicked.
 */
class ProgressClickListener 
  implements View.OnClickListener {

  final TrainingFragment fragment;
  
  ProgressClickListener(TrainingFragment fragment) {
    super();
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    final AppService service = RecordServiceHolder.getService();
    if (service != null) {
      ChartData session = service.getTrackManager();
      if (session != null) {
        // An interval plan takes precedence when both a plan and a race exist. With neither, or
        // with no service or session, a click does nothing.
        if (session.getIntervalPlan() != null) {
          fragment.showPlanChooser();
        }
        else if (session.getRace() != null) {
          fragment.showRaceResultOptions();
        }
      }
    }
  }
}
