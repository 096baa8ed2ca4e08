/*
 * Wraps the fragment's interval-view refresh in a Runnable that skips work when no session exists
 * and logs, rather than throws, any failure.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.util.Log;

class UpdateRunnable implements Runnable {

  final TrainingFragment fragment;
  
  UpdateRunnable(TrainingFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    try {
      if (fragment.trainingSession != null) {
        fragment.updateIntervalViews();
      }
    } catch (Throwable e) {
      Log.e("TrainingFragment", "update failed", e);
    }
  }
}
