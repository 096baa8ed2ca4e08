/*
 * Plain holder of a start time and peak values, all public; only the start time has a setter.
 */
package com.braretia.android.data;

public class StatsData
{
  public long startTime;
  public double maxSpeed;
  public int maxHeartRate;
  public double averagePace;
  public double maxAltitude;
  public double maxGradient;
  public int maxPower;
  public int maxCadence;

  public void setStartTime(long aStartTime)
  {
    this.startTime = aStartTime;
  }
}
