package com.braretia.common.units;

import java.util.Locale;

// A number with a fixed count of decimals, no grouping.
public class DistanceFormat
{
  public static String format(double value, int decimals)
  {
    return format(value, decimals, null);
  }

  public static String format(double value, int decimals, Locale locale)
  {
    return String.format(locale == null ? Locale.getDefault() : locale, "%." + decimals + "f", value);
  }
}
