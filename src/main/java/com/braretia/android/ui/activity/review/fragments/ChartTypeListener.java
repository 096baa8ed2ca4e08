/*
 * Only item 1 passes true to applyUnits, so any other index gives false; the dialog closes after
 * the fragment has been updated.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.content.DialogInterface;

/**
 * Chart x-axis choice: 0 time, 1 distance.
 */
class ChartTypeListener implements DialogInterface.OnClickListener {
	final ReviewChartFragment fragment;

	ChartTypeListener(ReviewChartFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.applyUnits(which == 1);
		dialog.dismiss();
	}
}
