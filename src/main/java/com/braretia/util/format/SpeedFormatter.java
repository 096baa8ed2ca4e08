/*
 * Delegates to SpeedFormat.formatWithUnit, passing the speed in metres per second.
 */
package com.braretia.util.format;

import com.braretia.common.format.SpeedFormat;

public class SpeedFormatter
{
  public static String format(double metersPerSecond, int unit)
  {
    return SpeedFormat.formatWithUnit(metersPerSecond, unit);
  }
}
