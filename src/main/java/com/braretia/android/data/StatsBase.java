package com.braretia.android.data;

// Keeps statistics of the points handed to accumulate.
public abstract class StatsBase
{
  protected StatsData data;
  protected int type;
  protected int count;

  public abstract void accumulate(TrackPoint aTp);
}
