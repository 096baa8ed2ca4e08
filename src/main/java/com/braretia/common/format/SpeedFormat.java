/*
 * Converts metres per second into a unit chosen by index, with the label and factor taken from
 * parallel arrays. Several methods are alternative names with the same result. An index outside 0
 * to 2 throws ArrayIndexOutOfBoundsException.
 */
package com.braretia.common.format;

// Speeds: m/s to km/h (0), mph (1) or knots (2).
public class SpeedFormat
{
  private static final String[] LABELS = {"km/h", "mph", "kn"};
  /**
   * Seconds per hour divided by metres per unit (1000, 1609.344 for a mile, 1852 for a nautical
   * mile): 10 m/s gives 36.0 km/h, 22.4 mph or 19.4 kn.
   */
  private static final double[] FACTORS = {3.6, 3600 / 1609.344, 3600 / 1852.0};

  public static double fromMetersPerSecond(int unit, double metersPerSecond)
  {
    return metersPerSecond * FACTORS[unit];
  }

  public static double convert(int unit, double metersPerSecond)
  {
    return fromMetersPerSecond(unit, metersPerSecond);
  }

  public static String unitLabel(int unit)
  {
    return LABELS[unit];
  }

  public static String getUnitLabel(int unit)
  {
    return LABELS[unit];
  }

  public static String speedUnitLabel(int unit)
  {
    return LABELS[unit];
  }

  public static String format(double metersPerSecond, int unit)
  {
    // String.format uses the default locale, so the decimal separator can be a comma.
    return String.format("%.1f", convert(unit, metersPerSecond));
  }

  public static String formatWithUnit(double metersPerSecond, int unit)
  {
    return format(metersPerSecond, unit) + " " + LABELS[unit];
  }

  public static String formatSpeed(double metersPerSecond, int unit)
  {
    return formatWithUnit(metersPerSecond, unit);
  }

  public static String formatSpeedShort(double metersPerSecond, int unit)
  {
    // Rounds to a whole number, so 10 m/s in unit 1 gives "22 mph".
    return Math.round(convert(unit, metersPerSecond)) + " " + LABELS[unit];
  }
}
