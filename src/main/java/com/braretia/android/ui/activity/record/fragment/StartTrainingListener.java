/*
 * Click listener that passes the tap to the training fragment's plan chooser and keeps no state
 * other than the fragment.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.view.View;

class StartTrainingListener implements View.OnClickListener {

    final TrainingFragment fragment;

    StartTrainingListener(TrainingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPlanChooser();
    }
}
