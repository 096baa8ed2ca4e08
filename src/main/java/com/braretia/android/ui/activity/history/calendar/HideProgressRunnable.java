/*
 * Hides the activity's progress spinner after a calendar load finishes.
 */
package com.braretia.android.ui.activity.history.calendar;

class HideProgressRunnable implements Runnable {
		final CalendarFragment fragment;
		
		HideProgressRunnable(CalendarFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void run() {
			// Any exception is ignored, for example when the fragment is detached and
			// getSherlockActivity returns null.
			try {
				fragment.getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
			} catch (Exception e) {}
		}
	}
