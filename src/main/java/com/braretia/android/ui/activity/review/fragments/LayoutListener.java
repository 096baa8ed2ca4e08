/*
 * Runs the fragment's refreshPosition after the container's first global layout, sets layoutDone,
 * and removes itself so later layouts do not call it again.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ChartFragmentBase fragment;

	LayoutListener(ChartFragmentBase fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		if (!fragment.layoutDone) {
			fragment.refreshPosition();           
		}
		fragment.layoutDone = true;
		fragment.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
