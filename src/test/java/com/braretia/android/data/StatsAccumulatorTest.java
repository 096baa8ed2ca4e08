/*
 * Plain JUnit tests of StatsAccumulator. They feed TrackPoints built by point and read the results
 * from its data field. They check that each maximum is kept per field, even when the maxima come
 * from different points, and that averagePace is the running mean of pace.
 */
package com.braretia.android.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StatsAccumulatorTest
{
  private TrackPoint point(double speed, int hr, double pace, double altitude, int cadence)
  {
    TrackPoint p = new TrackPoint();
    p.speed = speed;
    p.heartRate = hr;
    p.pace = pace;
    p.altitude = altitude;
    p.cadence = cadence;
    return p;
  }

  @Test
  public void keepsMaximaAndRunningAveragePace()
  {
    StatsAccumulator stats = new StatsAccumulator(0, 1000L);
    stats.accumulate(point(3, 140, 2, 120, 80));
    stats.accumulate(point(5, 130, 4, 150, 90));
    stats.accumulate(point(4, 160, 6, 100, 85));
    assertEquals(5, stats.data.maxSpeed, 0);
    assertEquals(160, stats.data.maxHeartRate);
    assertEquals(150, stats.data.maxAltitude, 0);
    assertEquals(90, stats.data.maxCadence);
    // (2 + 4 + 6) / 3 = 4. The maximum speed of 5 and altitude of 150 come from the second point,
    // and the heart rate of 160 from the third.
    assertEquals(4, stats.data.averagePace, 1e-9);
  }

  @Test
  public void firstPointSetsMaximaEvenWhenNegative()
  {
    StatsAccumulator stats = new StatsAccumulator(0, 0L);
    stats.accumulate(point(1, 0, 3, -20, 0));
    stats.accumulate(point(1, 0, 3, -30, 0));
    // Both altitudes are below zero. A maximum that started at 0 would stay at 0, so the expected
    // -20 shows that the first point sets it.
    assertEquals(-20, stats.data.maxAltitude, 0);
    assertEquals(3, stats.data.averagePace, 0);
  }
}
