/*
 * Supplies one row per plan from the fixed array given at construction; the activity replaces the
 * whole adapter when the plans change instead of updating this one. getView builds a new row on
 * every call and does not reuse convertView. Each row shows the target icon, then the label and
 * total in the given units, stretched over the free width, then the plan type icon.
 */
package com.braretia.android.ui.activity.training;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braretia.android.workout.IntervalPlan;

/**
 * Rows of saved plans: target icon, label with total, and distance/time icon.
 */
public class PlanListAdapter extends BaseAdapter {

    final Context context;
    final int unitSystem;
    final IntervalPlan[] plans;
    /**
     * Chooses the text colour in getView: white when true, black otherwise.
     */
    final boolean api15Style;

    public PlanListAdapter(Context context, int unitSystem, IntervalPlan[] plans, boolean api15Style) {
        this.context = context;
        this.unitSystem = unitSystem;
        this.plans = plans;
        this.api15Style = api15Style;
    }

    @Override
    public int getCount() {
        return plans.length;
    }

    @Override
    public Object getItem(int position) {
        return plans[position];
    }

    @Override
    public long getItemId(int position) {
        // Returns the plan's database id, so the id passed to list callbacks is the plan's row id
        // rather than its position.
        return plans[position].getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntervalPlan plan = plans[position];
        LinearLayout row = new LinearLayout(context);
        // 8 dp in pixels, used for the row padding and the text margins; at density 2 it is 16 px.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        // The target index selects the icon, so it has to lie within targetIconIds.
        icon.setImageResource(IntervalPlan.targetIconIds[plan.getSelectedIndex()]);
        row.addView(icon);
        TextView text = new TextView(context);
        text.setText(plan.getLabel() + " " + plan.formatTotal(unitSystem));
        // Holo dialogs are dark; older ones use a light list
        text.setTextColor(api15Style ? Color.WHITE : Color.BLACK);
        text.setPadding(pad, 0, pad, 0);
        // A width of 0 with weight 1 gives the text all the space left over, which pushes the type
        // icon to the right edge.
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ImageView type = new ImageView(context);
        type.setImageResource(IntervalPlan.planTypeIconIds[plan.getPlanType()]);
        row.addView(type);
        return row;
    }
}
