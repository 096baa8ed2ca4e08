/*
 * Formats distances through DistanceConverter, with two decimals and the unit label.
 */
package com.braretia.util.format;

import com.braretia.common.units.DistanceConverter;

public class UnitFormat
{
  public static String format(double meters, int unit)
  {
    return DistanceConverter.format(meters, unit);
  }

  public static String unitLabel(int unit)
  {
    // Returns the pace unit, for example "min/km" for unit 0, rather than the bare distance label.
    return DistanceConverter.paceUnit(unit);
  }
}
