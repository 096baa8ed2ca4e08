/*
 * Converts altitudes given in metres to a display unit and formats them as a rounded whole number
 * plus a label. formatAltitude joins the two strings from formatParts, which gets them from
 * convert and getUnitLabel.
 */
package com.braretia.common.units;

// Altitudes: metres for unit 0, feet for 1 and 2.
public class AltitudeConverter
{
  public static double convert(int unit, float meters)
  {
    // Any unit other than 0 gives feet, including units beyond 2. For example, 100 m becomes 100 /
    // 0.3048 ≈ 328.08.
    return unit == 0 ? meters : meters / 0.3048;
  }

  public static double fromMeters(int unit, float meters)
  {
    return convert(unit, meters);
  }

  public static String getUnitLabel(int unit)
  {
    return unit == 0 ? "m" : "ft";
  }

  public static String[] formatParts(float meters, int unit)
  {
    // Math.round drops the fraction, so 328.08 ft is shown as 328.
    return new String[] {String.valueOf(Math.round(convert(unit, meters))), getUnitLabel(unit)};
  }

  public static String formatAltitude(float meters, int unit)
  {
    String[] parts = formatParts(meters, unit);
    return parts[0] + " " + parts[1];
  }
}
