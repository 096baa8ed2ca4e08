/*
 * Redraws the fragment's calendar on the handler's thread once the tracks have loaded.
 */
package com.braretia.android.ui.activity.history.calendar;

class RefreshCalendarRunnable implements Runnable {
		final CalendarFragment fragment;
		
		RefreshCalendarRunnable(CalendarFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void run() {
			fragment.refreshCalendar();
		}
	}
