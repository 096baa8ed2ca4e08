/*
 * Writes an interval plan and its intervals, or removes them. save inserts when the id is 0 and
 * stores the new row id on the plan; otherwise it updates the existing row. It then replaces all
 * of the plan's interval rows. Every save sets last_used to the current time, and PlanQuery sorts
 * on that column.
 */
package com.braretia.android.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.model.Interval;

import java.util.Iterator;

// Stores an interval plan with its intervals and marks it as the one used last.
public class PlanSaver
{
  private TrackDatabase db;

  public PlanSaver(TrackDatabase aDb)
  {
    this.db = aDb;
  }

  public void save(IntervalPlan plan)
  {
    SQLiteDatabase sql = db.getDatabase();
    ContentValues v = new ContentValues();
    v.put("label", plan.getLabel());
    v.put("plan_type", plan.getPlanType());
    v.put("selected_index", plan.getSelectedIndex());
    v.put("intensity_index", plan.getIntensityIndex());
    v.put("interval_count", plan.getIntervalCount());
    v.put("start_time", plan.getStartTime());
    v.put("last_used", System.currentTimeMillis());
    // If any step throws, setTransactionSuccessful is never reached, and endTransaction rolls back
    // the plan row and the interval rows together.
    sql.beginTransaction();
    try {
      if (plan.getId() == 0)
        plan.setId(sql.insert("plans", null, v));
      else
        sql.update("plans", v, "_id=?", new String[] {String.valueOf(plan.getId())});
      // Deleting before reinserting means intervals removed from the plan's list also disappear
      // from the table.
      sql.delete("plan_intervals", "plan_id=?", new String[] {String.valueOf(plan.getId())});
      for (Iterator it = plan.getIntervals().iterator(); it.hasNext();) {
        Interval interval = (Interval) it.next();
        ContentValues iv = new ContentValues();
        iv.put("plan_id", plan.getId());
        iv.put("position", interval.getPosition());
        iv.put("lower_value", interval.getLowerValue());
        iv.put("upper_value", interval.getUpperValue());
        sql.insert("plan_intervals", null, iv);
      }
      sql.setTransactionSuccessful();
    } finally {
      sql.endTransaction();
    }
  }

  /**
   * Interval rows go first, then the plan row. The two deletes run outside a transaction, so each
   * one commits on its own.
   */
  public void delete(long planId)
  {
    String[] args = new String[] {String.valueOf(planId)};
    db.getDatabase().delete("plan_intervals", "plan_id=?", args);
    db.getDatabase().delete("plans", "_id=?", args);
  }
}
