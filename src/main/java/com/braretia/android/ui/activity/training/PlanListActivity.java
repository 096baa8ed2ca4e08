/*
 * Lists the saved interval plans from the track database and manages them. onCreate opens the
 * database, installs the click handlers and calls reload, which reads all plans into the plans
 * array and replaces the adapter. Each save or delete calls reload again, so positions in plans
 * always match the rows. A tap stores the plan's id as the chosen training; a long tap offers edit
 * or delete; the menu item makes a new plan and opens the same edit form as editing. The database
 * stays open until onDestroy.
 */
package com.braretia.android.ui.activity.training;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.db.PlanQuery;
import com.braretia.android.db.PlanSaver;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.model.Interval;

/**
 * Saved training plans: tap chooses one for the next start, long tap edits or deletes, the menu creates one.
 */
public class PlanListActivity extends SherlockActivity {

    /**
     * Opened in onCreate and closed in onDestroy; reload, deletePlan and the save in editPlan all
     * use this one connection.
     */
    TrackDatabase db;
    ListView list;
    /**
     * Row order of the list; both click handlers index it by position, so it must be replaced
     * together with the adapter, as reload does.
     */
    IntervalPlan[] plans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new TrackDatabase(this);
        db.open();
        list = new ListView(this);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only stores the choice and confirms it with a toast; the list itself does not
                // change.
                Prefs.setTraining(PlanListActivity.this, plans[position].getId());
                Toast.makeText(PlanListActivity.this, getString(R.string.recscreens_plan_chosen, plans[position].getLabel()), Toast.LENGTH_SHORT).show();
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(PlanListActivity.this).setItems(new CharSequence[]{getString(R.string.recscreens_edit), getString(R.string.recscreens_delete)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index in the item array above: 0 is edit, anything
                                // else is delete.
                                if (which == 0)
                                    editPlan(plans[position]);
                                else
                                    deletePlan(plans[position]);
                            }
                        }).show();
                // Returning true consumes the long tap, so the plain item click does not fire as
                // well.
                return true;
            }
        });
        reload();
    }

    void reload() {
        // Copied into an array so the click handlers can index it by row position.
        plans = new PlanQuery(db).query(-1).toArray(new IntervalPlan[0]);
        // ICE_CREAM_SANDWICH is API 14, so the flag is true from API 15 on; the adapter uses it to
        // pick the text colour.
        list.setAdapter(new PlanListAdapter(this, Prefs.getCurrentUnitsIndex(this), plans, Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH));
    }

    void deletePlan(IntervalPlan plan) {
        new PlanSaver(db).delete(plan.getId());
        // If the deleted plan was the chosen training, the stored choice is set to 0 so it no
        // longer holds the deleted id.
        if (Prefs.getTraining(this) == plan.getId())
            Prefs.setTraining(this, 0L);
        reload();
    }

    /**
     * The spinner starts on the given position, which callers take from the plan so the form shows
     * its current value.
     */
    static Spinner spinner(android.content.Context context, String[] items, int selected) {
        Spinner spinner = new Spinner(context);
        spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items));
        spinner.setSelection(selected);
        return spinner;
    }

    /**
     * The value is written as text, so the field starts filled and the hint shows only once the
     * field is emptied.
     */
    static EditText number(android.content.Context context, int value, int hint) {
        EditText text = new EditText(context);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setHint(hint);
        text.setText("" + value);
        return text;
    }

    /**
     * Keeps the order of ids, so a spinner position equals the index into the id array, which is
     * the value the setters receive.
     */
    static String[] names(android.content.Context context, int[] ids) {
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            names[i] = context.getString(ids[i]);
        return names;
    }

    /**
     * Form over the plan's own setters: label, distance or time, target (speed/pace/heart rate),
     * interval length, number of intervals and the target band (0-120) given to each interval.
     */
    void editPlan(final IntervalPlan plan) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText label = new EditText(this);
        label.setHint(R.string.recscreens_plan_name);
        label.setText(plan.getLabel());
        form.addView(label);
        // On save the selected position is written back with setPlanType, so the spinner order
        // must match the plan type values.
        final Spinner type = spinner(this, names(this, IntervalPlan.planTypeNameIds), plan.getPlanType());
        form.addView(type);
        final Spinner target = spinner(this, names(this, IntervalPlan.targetNameIds), plan.getSelectedIndex());
        form.addView(target);
        // one index picks both the distance factor and the duration of an interval
        String[] lengths = new String[IntervalPlan.durationSeconds.length];
        for (int i = 0; i < lengths.length; i++)
            lengths[i] = IntervalPlan.intensityFactors[i] + " / " + IntervalPlan.durationSeconds[i] + "s";
        final Spinner length = spinner(this, lengths, plan.getIntensityIndex());
        form.addView(length);
        // Only the first interval's band is shown, because saving gives every interval the same
        // band; a plan without intervals, such as a new one, shows count 1 and band 0 to 120.
        Interval first = plan.getIntervalCount() > 0 ? plan.getInterval(0) : null;
        final EditText count = number(this, Math.max(plan.getIntervalCount(), 1), R.string.recscreens_intervals);
        form.addView(count);
        final EditText lower = number(this, first == null ? 0 : first.getLowerValue(), R.string.recscreens_lower);
        form.addView(lower);
        final EditText upper = number(this, first == null ? 120 : first.getUpperValue(), R.string.recscreens_upper);
        form.addView(upper);
        new AlertDialog.Builder(this).setView(form).setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.recscreens_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        plan.setLabel(label.getText().toString());
                        plan.setPlanType(type.getSelectedItemPosition());
                        plan.setSelectedIndex(target.getSelectedItemPosition());
                        plan.setIntensityIndex(length.getSelectedItemPosition());
                        // All old intervals are dropped before the rebuild, removing index 0 until
                        // none are left.
                        while (plan.getIntervalCount() > 0)
                            plan.removeInterval(plan.getInterval(0));
                        // A blank or non-numeric count falls back to 1, and 0 or a negative count
                        // leaves the plan without intervals. For example count 3, lower 100 and
                        // upper 150 gives three intervals, each with the band 100 to 150.
                        int n = parse(count, 1);
                        for (int i = 0; i < n; i++) {
                            Interval interval = new Interval(plan);
                            interval.setLowerValue(parse(lower, 0));
                            interval.setUpperValue(parse(upper, 120));
                            plan.addInterval(interval);
                        }
                        // The list is then rebuilt from the database, so a new plan appears and an
                        // edited one shows its new label and total.
                        new PlanSaver(db).save(plan);
                        reload();
                    }
                }).show();
    }

    /**
     * Trims the text first, so " 42 " gives 42; blank, non-numeric or out-of-int-range text such
     * as "abc" or "99999999999" throws NumberFormatException and returns the fallback.
     */
    static int parse(EditText text, int fallback) {
        try {
            return Integer.parseInt(text.getText().toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shown in the action bar when there is room, otherwise in the overflow menu.
        menu.add(0, R.id.recscreensNewPlan, 0, R.string.recscreens_new_plan).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.recscreensNewPlan) {
            IntervalPlan plan = new IntervalPlan();
            // The new plan gets the current time in milliseconds as its start time; it is stored
            // only if the form is saved.
            plan.setStartTime(System.currentTimeMillis());
            editPlan(plan);
            return true;
        }
        // The home (up) button is enabled in onCreate and just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed after super.onDestroy, when nothing on this screen still uses it.
        db.close();
    }
}
