/*
 * Pins the exact texts of the unit formatters; the default locale is US for the whole class and
 * restored afterwards, so texts made with the default locale come out with US separators.
 */
package com.braretia.common.units;

import static org.junit.Assert.assertEquals;

import com.braretia.common.format.SpeedFormat;
import com.braretia.common.format.DurationFormat;

import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Distance, speed, pace, altitude and duration texts in metric (0), imperial (1) and nautical (2).
public class DistanceConverterTest
{
  private static Locale saved;

  @BeforeClass
  public static void english()
  {
    saved = Locale.getDefault();
    Locale.setDefault(Locale.US);
  }

  @AfterClass
  public static void restore()
  {
    Locale.setDefault(saved);
  }

  @Test
  public void metricTexts()
  {
    assertEquals("5.00 km", DistanceConverter.format(5000, 0));
    // Speeds are in m/s: 10 × 3.6 = 36.0 km/h, 22.4 mph below and 19.4 kn in nautical units.
    assertEquals("36.0 km/h", SpeedFormat.formatWithUnit(10, 0));
    // The second argument is m/s: 1000 m in 330 s is 330 s per km, shown as 5:30.
    assertEquals("5:30", PaceCalculator.format(0, 1000 / 330.0));
    assertEquals("1234 m", AltitudeConverter.formatAltitude(1234.4f, 0));
    assertEquals("1:02:05", new DurationFormat(3725000L).toString());
  }

  @Test
  public void imperialTexts()
  {
    assertEquals("3.11 mi", DistanceConverter.format(5000, 1));
    assertEquals("22.4 mph", SpeedFormat.formatWithUnit(10, 1));
    // 5000 m is 3.107 mi, so 1650 s makes about 531 s per mile, shown as 8:51.
    assertEquals("8:51", PaceCalculator.format(1, 5000 / 1650.0));
    assertEquals("328", AltitudeConverter.formatParts(100f, 1)[0]);
    // Nautical altitudes are also in feet.
    assertEquals("ft", AltitudeConverter.formatParts(100f, 2)[1]);
    assertEquals("min/mi", DistanceConverter.paceUnit(1));
  }

  @Test
  public void nauticalUnits()
  {
    assertEquals(1.0, DistanceConverter.convert(1852, 2), 1e-9);
    assertEquals("19.4 kn", SpeedFormat.formatWithUnit(10, 2));
  }

  @Test
  public void paceOfAStandstillHasNoValue()
  {
    assertEquals("--:--", PaceCalculator.format(0, 0));
    assertEquals(0, PaceCalculator.getPace(0, 0), 0);
    // 1000/300 m/s is 300 s per km.
    assertEquals(300, PaceCalculator.toUnitPace(0, 1000 / 300.0), 1e-9);
  }

  @Test
  public void durationsUnderAnHourDropTheHours()
  {
    assertEquals("5:00", new DurationFormat(300000L).toString());
    assertEquals("0:05:00", new DurationFormat(300000L).format(true));
    // 3599999 ms shows as 59:59; the last 999 ms are dropped, not rounded up to an hour.
    assertEquals("59:59", new DurationFormat(3599999L).toString());
  }

  @Test
  public void decimalsFollowTheGivenLocale()
  {
    assertEquals("110", DistanceFormat.format(110.23, 0));
    assertEquals("2,5", DistanceFormat.format(2.5, 1, Locale.FRANCE));
  }
}
