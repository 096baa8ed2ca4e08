/*
 * Formats milliseconds as M:SS, or as H:MM:SS once there is at least one hour or when hours are
 * forced.
 */
package com.braretia.common.format;

// A duration given in milliseconds, shown as M:SS or H:MM:SS.
public class DurationFormat
{
  protected long millis;

  public DurationFormat(long millis)
  {
    this.millis = millis;
  }

  public String format(boolean alwaysHours)
  {
    // Integer division drops the partial second: 3725999 ms gives 1:02:05 and 125000 ms gives
    // 2:05.
    long seconds = millis / 1000;
    long hours = seconds / 3600;
    if (alwaysHours || hours > 0)
      return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
    return String.format("%d:%02d", seconds / 60, seconds % 60);
  }

  @Override
  public String toString()
  {
    return format(false);
  }
}
