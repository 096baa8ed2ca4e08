package com.braretia.util.format;

import com.braretia.common.format.DistanceFormat2;

public class SpeedFormatter
{
  public static String format(double metersPerSecond, int unit)
  {
    return DistanceFormat2.formatWithUnit(metersPerSecond, unit);
  }
}
