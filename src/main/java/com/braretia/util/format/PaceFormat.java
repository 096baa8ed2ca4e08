/*
 * Delegates to PaceCalculator.format, which gives minutes and seconds per unit, or "--:--" when
 * not moving.
 */
package com.braretia.util.format;

import com.braretia.common.units.PaceCalculator;

public class PaceFormat
{
  public static String format(int unit, double metersPerSecond)
  {
    return PaceCalculator.format(unit, metersPerSecond);
  }
}
