package com.braretia.android.workout.model;

// One step of a plan as the plan view shows it: an interval or a point of a raced track.
public interface PlanItem
{
  String formatAmount(int unit);

  String formatValue(int index, int unit);

  boolean isInterval();
}
