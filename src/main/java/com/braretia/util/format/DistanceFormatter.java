/*
 * Delegates to DistanceConverter.format, which gives two decimals, a space and the unit label.
 */
package com.braretia.util.format;

import com.braretia.common.units.DistanceConverter;

public class DistanceFormatter
{
  public static String format(double meters, int unit)
  {
    return DistanceConverter.format(meters, unit);
  }
}
