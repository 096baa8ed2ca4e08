package com.braretia.android.data;

import java.util.Collection;

// A route with its points, as the review map draws it.
public interface Recorder
{
  int getUnits();

  Collection getPoints();

  TrackPoint getStartPoint();

  TrackPoint getFinishPoint();

  TrackPoint getMaxAltitudePoint();

  TrackPoint getMaxSpeedPoint();

  TrackPoint getNorthmostPoint();

  TrackPoint getSouthmostPoint();

  TrackPoint getEastmostPoint();

  TrackPoint getWestmostPoint();
}
