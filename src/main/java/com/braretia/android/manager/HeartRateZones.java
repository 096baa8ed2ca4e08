package com.braretia.android.manager;

import co.fitcloud.R;

// Heart-rate zones from age or a known maximum; zones start at 50/60/70/80/90 % of the maximum,
// or of the reserve above the resting rate with Karvonen.
public class HeartRateZones
{
  public static final int[] ZONE_NAME_IDS = new int[] {R.string.zone_rest, R.string.zone_warm_up,
      R.string.zone_fat_burn, R.string.zone_aerobic, R.string.zone_anaerobic, R.string.zone_red_line};

  public int maxHeartRate;
  public int warmupStart;
  public int fatBurnStart;
  public int aerobicStart;
  public int anaerobicStart;
  public int redlineStart;

  public HeartRateZones(int age, int restHr, int maxHr, boolean karvonen)
  {
    maxHeartRate = maxHr > 0 ? maxHr : 220 - age;
    int base = karvonen ? restHr : 0;
    warmupStart = start(base, 0.5);
    fatBurnStart = start(base, 0.6);
    aerobicStart = start(base, 0.7);
    anaerobicStart = start(base, 0.8);
    redlineStart = start(base, 0.9);
  }

  private int start(int base, double fraction)
  {
    return (int) Math.round(base + fraction * (maxHeartRate - base));
  }

  // 0 rest, 1 warm-up, 2 fat burn, 3 aerobic, 4 anaerobic, 5 red line
  public int getZone(int hr)
  {
    if (hr >= redlineStart)
      return 5;
    if (hr >= anaerobicStart)
      return 4;
    if (hr >= aerobicStart)
      return 3;
    if (hr >= fatBurnStart)
      return 2;
    if (hr >= warmupStart)
      return 1;
    return 0;
  }

  public int getPercentOfMax(int hr)
  {
    return Math.round(hr * 100f / maxHeartRate);
  }
}
