/*
 * Pins down the HeartRateZones thresholds for age 30 with a resting rate of 60, with and without
 * the Karvonen reserve, and for a stored maximum of 200 that overrides age. These are plain JUnit
 * tests with no Android runtime.
 */
package com.braretia.android.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HeartRateZonesTest
{
  @Test
  public void zonesFromAgeWithoutKarvonen()
  {
    HeartRateZones zones = new HeartRateZones(30, 60, 0, false);
    // 220 − 30 = 190. The redline at 90 % is 171, and 95 (50 % of 190) is the lowest rate in zone
    // 1, so 94 falls to zone 0.
    assertEquals(190, zones.maxHeartRate);
    assertEquals(171, zones.redlineStart);
    assertEquals(5, zones.getZone(175));
    // 175 / 190 = 92.1 %, rounded to 92.
    assertEquals(92, zones.getPercentOfMax(175));
    assertEquals(3, zones.getZone(140));
    assertEquals(1, zones.getZone(95));
    assertEquals(0, zones.getZone(94));
  }

  @Test
  public void karvonenStartsZonesFromTheHeartRateReserve()
  {
    HeartRateZones zones = new HeartRateZones(30, 60, 0, true);
    // The reserve is 190 − 60 = 130. Warm-up starts at 60 + 0.5 × 130 = 125 and the redline at 60
    // + 0.9 × 130 = 177.
    assertEquals(125, zones.warmupStart);
    assertEquals(177, zones.redlineStart);
    assertEquals(2, zones.getZone(140));
    // 140 / 190 = 73.7 %, rounded to 74, so the percentage ignores the reserve even with Karvonen
    // on.
    assertEquals(74, zones.getPercentOfMax(140));
  }

  @Test
  public void storedMaximumWinsOverAge()
  {
    HeartRateZones zones = new HeartRateZones(30, 0, 200, false);
    // A stored 200 wins over age: 90 % of 200 is 180.
    assertEquals(180, zones.redlineStart);
    assertEquals(4, zones.getZone(179));
    // A rate above every threshold maps to the last zone index.
    assertEquals(HeartRateZones.ZONE_NAME_IDS.length - 1, zones.getZone(250));
  }
}
