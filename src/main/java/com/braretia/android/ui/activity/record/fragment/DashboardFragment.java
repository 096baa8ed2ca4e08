/*
 * Each page takes its index from its arguments and looks up the metric for each slot in Prefs, by
 * page, slot and current category profile, with a built-in default. Labels and icons are set when
 * the view is built and when a slot's metric changes. Values arrive through refreshAll, which
 * walks a static list that onResume and onPause keep up to date. Both text and unit are read from
 * the activity's DashboardValueFormatter arrays, indexed by metric.
 */
package com.braretia.android.ui.activity.record.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.record.DashboardActivity;

import java.util.ArrayList;

/**
 * One dashboard page: a gauge and six items, each showing the metric chosen for its slot.
 */
public class DashboardFragment extends SherlockFragment {

    /**
     * Default metrics for slots 4 to 6. Slots 0 to 3 take theirs from
     * DashboardValueFormatter.defaultMetrics.
     */
    static final int[] extraDefaults = {8, 9, 5};
    /**
     * This list is static, so it is shared by every DashboardActivity instance and holds the pages
     * currently between onResume and onPause.
     */
    static final ArrayList<DashboardFragment> resumedPages = new ArrayList<DashboardFragment>();

    int dashNo;
    View rootView;

    public static DashboardFragment newInstance(int dashNo) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putInt("dashNo", dashNo);
        fragment.setArguments(args);
        return fragment;
    }

    /** Pushes the formatter's values to every resumed page of the activity. */
    public static void refreshAll(DashboardActivity activity) {
        // The loop runs over a copy, so a page added or removed during the loop cannot break the
        // iteration.
        for (DashboardFragment page : new ArrayList<DashboardFragment>(resumedPages)) {
            // The list may hold pages of another activity instance, so only this activity's pages
            // are refreshed.
            if (page.getActivity() == activity)
                page.refresh();
        }
    }

    int metricFor(int slot) {
        // Example: slot 5 falls back to extraDefaults[1], which is 9, and slot 2 falls back to
        // defaultMetrics[2].
        int defaultMetric = slot < 4 ? DashboardValueFormatter.defaultMetrics[slot] : extraDefaults[slot - 4];
        return Prefs.getDashItem(getActivity(), dashNo, slot, defaultMetric, Prefs.getCurrentCategoryProfile(getActivity()));
    }

    void refresh() {
        DashboardValueFormatter formatter = ((DashboardActivity) getActivity()).valueFormatter;
        // Nothing is drawn before the view exists or before the formatter has data, so a page
        // resumed early stays as it is.
        if (rootView == null || formatter == null || !formatter.dataReady)
            return;
        for (int slot = 0; slot < DashboardValueFormatter.valueViewIds.length; slot++) {
            int metric = metricFor(slot);
            String unit = formatter.unitLabels[metric];
            String value = formatter.values[metric];
            ((TextView) rootView.findViewById(DashboardValueFormatter.valueViewIds[slot]))
                    .setText(unit == null || unit.length() == 0 ? value : value + " " + unit);
        }
    }

    void showLabels() {
        for (int slot = 0; slot < DashboardValueFormatter.valueViewIds.length; slot++) {
            int metric = metricFor(slot);
            ((TextView) rootView.findViewById(DashboardValueFormatter.labelViewIds[slot])).setText(DashboardValueFormatter.metricLabelIds[metric]);
            ((ImageView) rootView.findViewById(DashboardValueFormatter.iconViewIds[slot])).setImageResource(DashboardValueFormatter.metricIconIds[metric]);
        }
        // Values are redrawn after the labels change, so a slot never shows a label for one metric
        // and a value for another.
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index must have been set by newInstance; a fragment created without arguments fails
        // here.
        dashNo = getArguments().getInt("dashNo");
        // This call is needed for onCreateOptionsMenu to be called for this page.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recscreens_dashboard_page, container, false);
        for (int slot = 0; slot < DashboardValueFormatter.valueViewIds.length; slot++) {
            // The slot is copied into a final local so each click listener keeps its own slot
            // number.
            final int clickedSlot = slot;
            rootView.findViewById(DashboardValueFormatter.valueViewIds[slot]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseMetric(clickedSlot);
                }
            });
        }
        showLabels();
        return rootView;
    }

    /** Lets the user pick the metric shown in one slot; the choice is kept per profile. */
    void chooseMetric(final int slot) {
        // The list has one entry per metric title, so the position the user picks is the metric
        // number.
        CharSequence[] names = new CharSequence[DashboardValueFormatter.metricTitleIds.length];
        for (int i = 0; i < names.length; i++)
            names[i] = getString(DashboardValueFormatter.metricTitleIds[i]);
        // The current metric of the slot is preselected in the list.
        new AlertDialog.Builder(getActivity()).setSingleChoiceItems(names, metricFor(slot), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice is saved under the current profile, and showLabels then reads it back
                // through metricFor.
                Prefs.setDashItem(getActivity(), dashNo, slot, which, Prefs.getCurrentCategoryProfile(getActivity()));
                showLabels();
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages join the shared list only while resumed, and are removed again in onPause.
        resumedPages.add(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumedPages.remove(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.recscreens_page_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DashboardActivity activity = (DashboardActivity) getActivity();
        // Adding and removing pages is left to the activity's primary tab methods; returning true
        // marks the item as handled.
        if (item.getItemId() == R.id.recscreensAddPage) {
            activity.nextPrimaryTab();
            return true;
        }
        if (item.getItemId() == R.id.recscreensRemovePage) {
            activity.previousPrimaryTab();
            return true;
        }
        // Returning false leaves other menu items to other handlers.
        return false;
    }
}
