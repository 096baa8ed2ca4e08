/*
 * Wraps a recorded TrackPoint so a race point can be shown through PlanItem, as a time stamp and a
 * speed label.
 */
package com.braretia.android.workout.model;

import com.braretia.android.data.TrackPoint;
import com.braretia.common.format.SpeedFormat;
import com.braretia.common.format.DurationFormat;

public class RacePoint implements PlanItem
{
  public TrackPoint trackPoint; 
 
  public RacePoint(TrackPoint pTrackPoint)
  {
    this.trackPoint = pTrackPoint;
  }


  @Override
  public String formatAmount(int aUnit)
  {
    // The time offset is read as seconds and multiplied by 1000 for DurationFormat.
    return new DurationFormat(trackPoint.getTimeOffset() * 1000).toString();
  }


  @Override
  public String formatValue(int index, int unit)
  {
    String v = "";
    // Uses the same speed scale as Interval, half a unit per index, whatever target is selected.
    v = index * 0.5f + SpeedFormat.speedUnitLabel(unit);

    return v;
  }


  @Override
  public boolean isInterval()
  {
    return false;
  }

}
