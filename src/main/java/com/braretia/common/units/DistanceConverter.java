/*
 * Converts metres to km, miles or nautical miles by dividing by the metres in one unit. It also
 * formats the result to two decimals, with or without a label. The label methods all index the
 * same three-entry LABELS array.
 */
package com.braretia.common.units;

// Distances: metres to km (0), miles (1) or nautical miles (2).
public class DistanceConverter
{
  private static final String[] LABELS = {"km", "mi", "nm"};

  public static float metersPerUnit(int unit)
  {
    // Any unit other than 1 or 2 converts as km. The label lookups only accept 0 to 2 and throw
    // ArrayIndexOutOfBoundsException for any other value.
    if (unit == 1)
      return 1609.344f;
    else if (unit == 2)
      return 1852f;
    return 1000f;
  }

  public static double convert(double meters, int unit)
  {
    return meters / metersPerUnit(unit);
  }

  public static double fromMeters(double meters, int unit)
  {
    return convert(meters, unit);
  }

  public static String getUnitLabel(int unit)
  {
    return LABELS[unit];
  }

  public static String unitLabel(int unit)
  {
    return LABELS[unit];
  }

  public static String paceUnit(int unit)
  {
    return "min/" + LABELS[unit];
  }

  public static String format(double meters, int unit, boolean withUnit)
  {
    // The default locale decides the decimal separator. For example, 5000 m with unit 1 is 5000 /
    // 1609.344 ≈ 3.107, shown as "3.11".
    String s = String.format("%.2f", convert(meters, unit));
    return withUnit ? s + " " + LABELS[unit] : s;
  }

  public static String format(double meters, int unit)
  {
    return format(meters, unit, true);
  }
}
