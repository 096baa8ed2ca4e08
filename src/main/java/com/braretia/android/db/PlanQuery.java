/*
 * Reads interval plans from the plans table and attaches each plan's intervals from
 * plan_intervals. Both load and query go through select, which builds one IntervalPlan per row.
 * For each plan it then runs a second query for its intervals, so n plans cost n+1 queries. The
 * TrackDatabase must already be open, because getDatabase returns the handle set by open.
 */
package com.braretia.android.db;

import android.database.Cursor;

import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.model.Interval;

import java.util.ArrayList;
import java.util.List;

// Reads interval plans with their intervals, most recently used first.
public class PlanQuery
{
  private TrackDatabase db;

  public PlanQuery(TrackDatabase aDb)
  {
    this.db = aDb;
  }

  public IntervalPlan load(long id)
  {
    // A missing id gives an empty list, so load returns null.
    List<IntervalPlan> plans = select("_id=?", new String[] {String.valueOf(id)}, null);
    return plans.isEmpty() ? null : plans.get(0);
  }

  // limit -1 = all plans
  public List<IntervalPlan> query(int limit)
  {
    // Any negative limit passes null, so no LIMIT clause is added. For example, 5 becomes the
    // string "5".
    return select(null, null, limit < 0 ? null : String.valueOf(limit));
  }

  private List<IntervalPlan> select(String where, String[] args, String limit)
  {
    ArrayList<IntervalPlan> result = new ArrayList<IntervalPlan>();
    // Null columns selects every column. Plans with equal last_used come out with the higher _id
    // first.
    Cursor c = db.getDatabase().query("plans", null, where, args, null, null, "last_used DESC, _id DESC", limit);
    try {
      while (c.moveToNext()) {
        IntervalPlan plan = new IntervalPlan();
        plan.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
        plan.setLabel(c.getString(c.getColumnIndexOrThrow("label")));
        plan.setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")));
        plan.setPlanType(c.getInt(c.getColumnIndexOrThrow("plan_type")));
        plan.setSelectedIndex(c.getInt(c.getColumnIndexOrThrow("selected_index")));
        plan.setIntensityIndex(c.getInt(c.getColumnIndexOrThrow("intensity_index")));
        addIntervals(plan);
        // interval_count is taken from the plans row, not counted from the plan_intervals rows. It
        // is set after the intervals are attached.
        plan.setIntervalCount(c.getInt(c.getColumnIndexOrThrow("interval_count")));
        result.add(plan);
      }
    } finally {
      // Closing in finally releases the cursor even when getColumnIndexOrThrow throws on a missing
      // column.
      c.close();
    }
    return result;
  }

  private void addIntervals(IntervalPlan plan)
  {
    Cursor c = db.getDatabase().query("plan_intervals", null, "plan_id=?",
        new String[] {String.valueOf(plan.getId())}, null, null, "position");
    try {
      while (c.moveToNext()) {
        // Only lower_value and upper_value are read back. The position column serves only to order
        // the rows.
        Interval interval = new Interval(plan);
        interval.setLowerValue(c.getInt(c.getColumnIndexOrThrow("lower_value")));
        interval.setUpperValue(c.getInt(c.getColumnIndexOrThrow("upper_value")));
        plan.addInterval(interval);
      }
    } finally {
      c.close();
    }
  }
}
