/*
 * Dialog button listener that opens the training plan list from the plan chooser's fragment,
 * whatever button index or dialog it receives.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.braretia.android.ui.activity.training.PlanListActivity;

class EditPlansListener implements DialogInterface.OnClickListener {

    final PlanChooserDialog chooser;

    EditPlansListener(PlanChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chooser.fragment.startActivity(new Intent(chooser.fragment.getActivity(), PlanListActivity.class));
    }
}
