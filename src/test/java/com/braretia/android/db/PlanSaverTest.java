/*
 * Robolectric tests of storing interval plans: PlanSaver writes a plan with its intervals, and
 * PlanQuery reads them back. The plan helper builds a plan with type 1, selected index 2 and
 * intensity index 3. Its n intervals have lower and upper values that start at 10 and 20 and rise
 * by one each, and the helper saves the plan. The tests check a full round trip, the order of the
 * list by last use, that saving again replaces the intervals, and deletion.
 */
package com.braretia.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braretia.android.workout.IntervalPlan;
import com.braretia.android.workout.model.Interval;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanSaverTest
{
  private TrackDatabase db;

  @Before
  public void open()
  {
    db = new TrackDatabase(RuntimeEnvironment.getApplication()).open();
  }

  @After
  public void close()
  {
    db.close();
  }

  private IntervalPlan plan(String label, int intervals)
  {
    IntervalPlan plan = new IntervalPlan();
    plan.setLabel(label);
    plan.setPlanType(1);
    plan.setSelectedIndex(2);
    plan.setIntensityIndex(3);
    for (int i = 0; i < intervals; i++) {
      Interval interval = new Interval(plan);
      interval.setLowerValue(10 + i);
      interval.setUpperValue(20 + i);
      plan.addInterval(interval);
    }
    new PlanSaver(db).save(plan);
    return plan;
  }

  @Test
  public void planSavedWithItsIntervalsLoadsBack()
  {
    IntervalPlan saved = plan("Tempo", 3);
    IntervalPlan loaded = new PlanQuery(db).load(saved.getId());
    assertEquals("Tempo", loaded.getLabel());
    assertEquals(1, loaded.getPlanType());
    assertEquals(2, loaded.getSelectedIndex());
    assertEquals(3, loaded.getIntensityIndex());
    assertEquals(3, loaded.getIntervalCount());
    // Interval positions start at 1, so the third interval, at index 2, has position 3 and values
    // 12 and 22.
    assertEquals(3, loaded.getInterval(2).getPosition());
    assertEquals(12, loaded.getInterval(2).getLowerValue());
    assertEquals(22, loaded.getInterval(2).getUpperValue());
    // The id after the saved plan's id loads as null.
    assertNull(new PlanQuery(db).load(saved.getId() + 1));
  }

  @Test
  public void allPlansListedLastUsedFirst() throws Exception
  {
    IntervalPlan a = plan("A", 1);
    // The sleeps keep the save times apart, so the order by last use is clear.
    Thread.sleep(5);
    plan("B", 2);
    Thread.sleep(5);
    // Saving A again makes it the most recently used plan, ahead of B.
    new PlanSaver(db).save(a);
    List<IntervalPlan> plans = new PlanQuery(db).query(-1);
    assertEquals(2, plans.size());
    assertEquals("A", plans.get(0).getLabel());
    // An argument of -1 lists both plans, and an argument of 1 returns only one.
    assertEquals(1, new PlanQuery(db).query(1).size());
  }

  @Test
  public void savingAgainReplacesTheIntervalsAndDeleteRemovesThePlan()
  {
    IntervalPlan plan = plan("A", 3);
    plan.removeInterval(plan.getInterval(0));
    // Saving a plan that was already stored updates it: there is still one plan, now with two
    // intervals.
    new PlanSaver(db).save(plan);
    assertEquals(1, new PlanQuery(db).query(-1).size());
    assertEquals(2, new PlanQuery(db).load(plan.getId()).getIntervals().size());
    // After deleting by id, no plans are left.
    new PlanSaver(db).delete(plan.getId());
    assertEquals(0, new PlanQuery(db).query(-1).size());
  }
}
