package com.braretia.common.units;

// Pace from a speed in m/s: seconds per distance unit.
public class PaceCalculator
{
  public static double getPace(int unit, double metersPerSecond)
  {
    if (metersPerSecond <= 0)
      return 0;
    return DistanceConverter.metersPerUnit(unit) / metersPerSecond;
  }

  public static double toUnitPace(int unit, double metersPerSecond)
  {
    return getPace(unit, metersPerSecond);
  }

  // "m:ss" per unit, "--:--" when not moving.
  public static String format(int unit, double metersPerSecond)
  {
    if (metersPerSecond <= 0)
      return "--:--";
    long seconds = Math.round(getPace(unit, metersPerSecond));
    return String.format("%d:%02d", seconds / 60, seconds % 60);
  }
}
