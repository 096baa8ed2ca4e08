/*
 * Checks how a plan of four equal intervals follows progress by distance or time and in kilometres
 * or miles, and how intervals are renumbered after a removal.
 */
package com.braretia.android.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braretia.android.workout.model.Interval;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntervalPlanTest
{
  // four intervals of 0.5 units (distance) or 300 s (time)
  private IntervalPlan plan(int type)
  {
    IntervalPlan plan = new IntervalPlan();
    plan.setPlanType(type);
    plan.setIntensityIndex(2);
    for (int i = 0; i < 4; i++)
      plan.addInterval(new Interval(plan));
    return plan;
  }

  @Test
  public void progressByDistance()
  {
    IntervalPlan plan = plan(0);
    plan.updateProgress(0, 1200, 400);
    // Intervals are 500 m, so 1200 m lies in the third (1000–1500 m); the target is 4 × 500 = 2000
    // m and 2000 − 1200 leaves 800 m.
    assertEquals(3, plan.currentInterval.getPosition());
    assertEquals(2, plan.previousInterval.getPosition());
    assertEquals(4, plan.nextInterval.getPosition());
    assertEquals(2000, plan.targetDistance, 0.001);
    assertEquals(800, plan.remainingDistance, 0.001);
    assertEquals("1.20 km", com.braretia.common.units.DistanceConverter.format(plan.elapsedDistance, 0));
  }

  @Test
  public void progressByTime()
  {
    IntervalPlan plan = plan(1);
    plan.updateProgress(0, 5000, 650);
    // Here time picks the interval: 650 s falls in the third 300 s interval, with target 4 × 300 =
    // 1200 s and 550 s left.
    assertEquals(3, plan.currentInterval.getPosition());
    assertEquals(1200, plan.targetDuration);
    assertEquals(550, plan.remainingDuration);
  }

  @Test
  public void intervalEndsBelongToTheNextIntervalAndMilesStretchThem()
  {
    IntervalPlan plan = plan(0);
    plan.updateProgress(0, 500, 0);
    // Exactly 500 m, the end of the first interval, already counts as the second.
    assertEquals(2, plan.currentInterval.getPosition());
    plan.updateProgress(1, 1200, 0); // 0.5 mi = 804.7 m per interval
    // So 1200 m stays in the second interval, which runs from 804.7 to 1609.3 m.
    assertEquals(2, plan.currentInterval.getPosition());
    assertEquals(4 * 804.672, plan.targetDistance, 0.01);
    plan.updateProgress(0, 100, 0);
    assertNull(plan.previousInterval);
  }

  @Test
  public void removingAnIntervalRenumbersTheRest()
  {
    IntervalPlan plan = plan(0);
    plan.removeInterval(plan.getInterval(0));
    plan.addInterval(new Interval(plan));
    plan.updateProgress(0, 100, 0);
    // Positions run 1 to 4 again, with the appended interval last.
    assertEquals(1, plan.currentInterval.getPosition());
    assertEquals(4, plan.getInterval(3).getPosition());
    assertEquals(3, plan.getInterval(2).getPosition());
  }
}
