/*
 * Clears the active training plan from the recording service's track manager when the plan
 * chooser's clear button is pressed, then redraws the fragment's top panel.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;

import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;

class ClearPlanListener implements DialogInterface.OnClickListener {

  final PlanChooserDialog chooser;
  
  ClearPlanListener(PlanChooserDialog chooser) {
    this.chooser = chooser;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppService service = RecordServiceHolder.getService();
    if (service != null) {
      service.getTrackManager().setPlan(null);
    }
    // Runs even without a service, so the panel still matches whatever state remains.
    chooser.fragment.updateTopPanel();
  }


}
