/*
 * Folds track points one at a time into one StatsData record: the first point seeds every maximum
 * and the average pace, and later points raise the maxima and update a running mean of pace. The
 * start time is fixed when the record is built, and count records how many points have been folded
 * in.
 */
package com.braretia.android.data;

public class StatsAccumulator extends StatsBase
{
  public StatsAccumulator(int aType, long aStartTime)
  {
    this.data = new StatsData();
    this.type = aType;
    data.setStartTime(aStartTime);
  }

  @Override
  public void accumulate(TrackPoint aTp)
  {
    // Seeding from the first point, rather than comparing against zero, keeps the maxima right
    // even when every value is negative, such as altitude below sea level.
    if (count==0) {
      data.maxSpeed = aTp.speed;
      data.maxHeartRate = aTp.heartRate;
      data.averagePace = aTp.pace;
      data.maxAltitude = aTp.altitude;
      data.maxGradient = aTp.gradient;
      data.maxPower = aTp.power;
      data.maxCadence = aTp.cadence;
    }
    else {
      if (data.maxHeartRate < aTp.heartRate)
        data.maxHeartRate = aTp.heartRate;
      if (data.maxSpeed < aTp.speed)
        data.maxSpeed = aTp.speed;
      if (data.maxAltitude < aTp.altitude)
        data.maxAltitude = aTp.altitude;
      if (data.maxGradient < aTp.gradient)
        data.maxGradient = aTp.gradient;
      if (data.maxPower < aTp.power) 
        data.maxPower = aTp.power;
      if (data.maxCadence < aTp.cadence) 
        data.maxCadence = aTp.cadence;

      // (c_pace * count + t_pace)/(count + 1) = c_pace + [(t_pace - c_pace)/(count + 1)]
      data.averagePace = data.averagePace + ((aTp.pace - data.averagePace)/(count + 1));
    }
    // The increment must come after the pace update, because the mean divides by count + 1; for
    // example, an average of 6 and a new pace of 8 at count 1 gives 6 + (8 - 6) / 2 = 7.
    count++;
  }
  
}
