/*
 * Shows one month of tracks for the calendar pager page at its "pos" argument. onCreate works out
 * the month and year from the position, reads user settings from Prefs, and builds a
 * MonthCalendar. onCreateView inflates the grid and sets the weekday headers. onResume either
 * starts a TrackLoaderThread or redraws from tracks it already has. The loader thread fills tracks
 * and then posts RefreshCalendarRunnable and HideProgressRunnable to a handler created on the main
 * thread, so calendar drawing happens there.
 */
package com.braretia.android.ui.activity.history.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.history.MonthCalendar;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarFragment extends SherlockFragment {
    /**
     * The pager position from the "pos" argument: 35 is the current month and lower values are
     * earlier months.
     */
    protected int position;
    protected boolean mondayFirst;

    protected int weight;
    protected int age;
    protected boolean male;

    protected int month;
    protected int year;
    /**
     * Written by TrackLoaderThread on its own thread and read in refreshCalendar on the main
     * thread.
     */
    protected Collection tracks;
    /**
     * Decides in onResume whether to start a new load or redraw from the existing tracks.
     */
    protected boolean tracksLoaded;
    protected MonthCalendar calendarView;
    protected View rootView;
    /**
     * A single instance is created per fragment and posted by the loader whether the load succeeds
     * or fails.
     */
    final Runnable hideProgressTask = new HideProgressRunnable(this);

    public static CalendarFragment newInstance(int pos) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        fragment.setArguments(args);
        return fragment;
    }

    final void refreshCalendar() {
        // Skips the redraw when there is no view yet or the fragment is detached; onResume calls
        // this again later.
        if (rootView != null && getActivity() != null) {
            // Drawing happens only when updateTracks returns true for the new collection.
            if (calendarView.updateTracks(tracks)) {
                calendarView.render(rootView, getActivity());
            }
        }
    }

    public void onTracksLoaded(final Handler handler) {
        handler.post(new RefreshCalendarRunnable(this));
        // The flag is set after the post, so the refresh may already run before tracksLoaded
        // becomes true.
        tracksLoaded = true;
    }

    public void startLoading(boolean initialLoad) {
        getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
        // Created on the calling thread, which is the main thread when this is called from
        // onResume, so posted refreshes run there.
        Handler h = new Handler();
        new TrackLoaderThread(this, h).start();
    }

    // Intentionally saves no state.
    @Override
    public void onSaveInstanceState(Bundle state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to position 1 when the fragment was created without arguments.
        position = this.getArguments() != null ? this.getArguments().getInt("pos") : 1;

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        // Same offset as the page titles; for example, position 35 gives the current month and
        // position 0 gives 35 months earlier.
        cal.add(Calendar.MONTH, position - 35);

        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);

        // Any other stored value, including "sunday", puts Sunday first.
        mondayFirst = Prefs.getWeekStartDay(getActivity()).equals("monday");
        age = Prefs.getUserAge(getActivity());
        weight = Prefs.getUserWeight(getActivity());
        male = "M".equals(Prefs.getUserSex(getActivity()));

        // Starts with no tracks; they reach the calendar later through updateTracks.
        calendarView = new MonthCalendar(month, year, null, mondayFirst, weight, age, male);
        // tracks is already non-null only when this same instance has loaded before.
        if (tracks != null) {
            tracksLoaded = true;
            Log.i("CalendarFragment", "got tracks from instance state");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.calendar, container, false);

        // The Sunday-first labels are written into the seven header views; when Monday comes
        // first, the layout's own labels are kept.
        if (!mondayFirst) {
            TextView day = (TextView) rootView.findViewById(R.id.weekDay1);
            day.setText(R.string.sunday);
            day = (TextView) rootView.findViewById(R.id.weekDay2);
            day.setText(R.string.monday);
            day = (TextView) rootView.findViewById(R.id.weekDay3);
            day.setText(R.string.tuesday);
            day = (TextView) rootView.findViewById(R.id.weekDay4);
            day.setText(R.string.wednesday);
            day = (TextView) rootView.findViewById(R.id.weekDay5);
            day.setText(R.string.thursday);
            day = (TextView) rootView.findViewById(R.id.weekDay6);
            day.setText(R.string.friday);
            day = (TextView) rootView.findViewById(R.id.weekDay7);
            day.setText(R.string.saturday);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
           // Loads only once per instance; later resumes hide the spinner and redraw from the
           // tracks already loaded.
           if (!tracksLoaded) {
               startLoading(true);
           } else {
               getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
               refreshCalendar();
           }
    }
}
