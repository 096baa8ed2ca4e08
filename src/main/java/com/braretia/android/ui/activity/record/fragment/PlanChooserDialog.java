/*
 * Builds the plan chooser. createDialog opens a track database, loads the stored interval plans
 * into an array shown by a list adapter, and registers this object as the list, cancel and dismiss
 * listener. Picking a row saves that plan through the still-open database, makes it the track
 * manager's plan and redraws the fragment's top panel. The clear and edit buttons hand off to
 * their own listeners. createDialog must run before any callback, since plans and planDatabase
 * start out null.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import co.fitcloud.R;

import com.braretia.android.db.PlanQuery;
import com.braretia.android.db.PlanSaver;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;
import com.braretia.android.ui.activity.training.PlanListAdapter;

class PlanChooserDialog implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener,
    DialogInterface.OnDismissListener {

  
  final TrainingFragment fragment;
  
  PlanChooserDialog(TrainingFragment fragment) {
    this.fragment = fragment;
    plans = null;
    planDatabase = null;
  }
  
  IntervalPlan[] plans;
  TrackDatabase planDatabase;
  private PlanListAdapter planAdapter;

  Dialog createDialog() {
    // The database stays open until the dialog is dismissed, so onClick can save the chosen plan.
    planDatabase = new TrackDatabase(fragment.getActivity());
    planDatabase.open();
    PlanQuery query = new PlanQuery(planDatabase);
    // The array order matches the adapter rows, so onClick can index it directly with the clicked
    // position.
    plans = query.query(-1).toArray(new IntervalPlan[0]);
    planAdapter = new PlanListAdapter(fragment.getActivity(), 
        fragment.unitSystem, plans, Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setTitle(R.string.choose_plan);
    builder.setAdapter(planAdapter, this);
    builder.setNegativeButton(R.string.clear_training_plan, new ClearPlanListener(this));
    builder.setNeutralButton(R.string.edit_plans, new EditPlansListener(this));
    AlertDialog dialog = builder.create();
    dialog.setOnCancelListener(this);
    dialog.setOnDismissListener(this);
    Log.i("TrainingFragment", "made dialog");
    return dialog;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
  }

  @Override
  public void onClick(DialogInterface dialog, int index) {
    AppService service = RecordServiceHolder.getService();
    // Without a service nothing is saved or set, although the dialog still closes.
    if (service != null) {
      IntervalPlan plan = plans[index];
      PlanSaver saver = new PlanSaver(planDatabase);
      saver.save(plan);
      service.getTrackManager().setPlan(plan);
      fragment.updateTopPanel();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Cancelling also dismisses the dialog, so the database is closed here on either path, which
    // is why onCancel can stay empty.
    planDatabase.close();
  }
}
