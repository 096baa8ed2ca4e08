/*
 * Passes straight to AltitudeConverter.formatAltitude, which gives a rounded value followed by its
 * label.
 */
package com.braretia.util.format;

import com.braretia.common.units.AltitudeConverter;

public class AltitudeFormatter
{
  public static String format(float meters, int unit)
  {
    return AltitudeConverter.formatAltitude(meters, unit);
  }
}
