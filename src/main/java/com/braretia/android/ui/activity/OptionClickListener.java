package com.braretia.android.ui.activity;

import android.view.View;

/**
 * Reports a tapped option of the pane to its item click listener.
 */
class OptionClickListener implements View.OnClickListener {

	final OptionsPane pane;

	OptionClickListener(OptionsPane pane) {
		this.pane = pane;
	}

	@Override
	public void onClick(View v) {
		int position = pane.positionOf(v);
		if (position >= 0 && pane.itemClickListener != null) {
			pane.itemClickListener.onItemClick(null, v, position, position);
		}
	}
}
