/*
 * Describes one interval of an IntervalPlan as a pair of integer indexes, lowerValue and
 * upperValue, each 0 to 120. The plan's selectedIndex turns an index into a target: heart rate 80
 * + index bpm, pace (156 - index) * 5 seconds per unit, or speed index * 0.5 units per hour.
 * estimate and inverseEstimate convert between indexes and measured values. Position and length
 * come from the plan.
 */
package com.braretia.android.workout.model;

import com.braretia.android.workout.IntervalPlan;
import com.braretia.common.format.SpeedFormat;
import com.braretia.common.format.DurationFormat;

public class Interval implements PlanItem
{
  /**
   * These are indexes into the target scale, not measured values; the setters keep them within 0
   * to 120.
   */
  public int lowerValue;
  public int upperValue;
  public int position;
  protected long baseTime_ms;
  protected long currentTime;
  protected IntervalPlan plan;
  
  /**
   * The base time is copied from the plan's start time when the interval is built and changes only
   * through setBaseTime.
   */
  public Interval(IntervalPlan aPlan)
  {
    super();
    this.plan = aPlan;
    baseTime_ms = aPlan.getStartTime();
  }


  public long getBaseTime()
  {
    return baseTime_ms;
  }


  @Override
  public String formatAmount(int aUnit)
  {
    return plan.formatAmount(this.position, aUnit);
  }


  @Override
  public String formatValue(int index, int unit)
  {
    String v = "";
    if (plan.getSelectedIndex() == 2) // heart rate
      v = 80 + index * 1 + "bpm";
    else if (plan.getSelectedIndex() == 1) // pace
      v = new DurationFormat((156 - index) * 5 * 1000).toString();
    else if (plan.getSelectedIndex() == 0) // speed
      v = index * 0.5f + SpeedFormat.speedUnitLabel(unit);
    else
      v = "";
    return v;
  }
  
  /**
   * For speed, the value is index * base * 0.5 / 3600, so index 20 with base 1000 gives about
   * 2.78. For pace, the base is divided by the pace in seconds. For heart rate, the base is
   * ignored.
   */
  public static double estimate(int subPlanIndex, int pValue, double pBaseValue)
  {
    if (subPlanIndex == 0) // speed
      return pValue * pBaseValue * 0.5 / 3600.0;
    else if (subPlanIndex == 1) // pace
      return pBaseValue / ((156 - pValue) * 5);
    else if (subPlanIndex == 2) // heart rate
      return pValue * 1 + 80;
    else
      return 0.0;
  }

  /**
   * Undoes estimate for a unit: for speed in kilometres, 2.78 / (1000 * 0.5 / 3600) is about 20.
   * The cast truncates toward zero, so a result just under a whole number drops to the index
   * below.
   */
  public static int inverseEstimate(int subPlanIndex, double pBaseValue, int unit)
  {
    double unitLength;
    if (unit == 1) // miles
      unitLength = 1609.343994140625;
    else if (unit == 2) // nautical miles
      unitLength = 1852.0;
    else 
      unitLength = 1000.0;

    if (subPlanIndex == 0) // speed
      return (int)(pBaseValue / (unitLength * 0.5 / 3600)); // 0.5 units per hour
    else if (subPlanIndex == 1) // pace
      return (int)(156.0 - (unitLength / (pBaseValue * 5.0))) ;
    else if (subPlanIndex == 2) // heart rate
      return (int)((pBaseValue - 80.0) / 1.0) ;
    else
      return 0;

  }

  public double estimateWithLower(double pBaseValue)
  {
    return estimate(this.plan.getSelectedIndex(), this.lowerValue, pBaseValue);
  }


  public void setCurrentTime(long aTime)
  {
    this.currentTime = aTime;  
  }


  public double estimateWithUpper(double pBaseValue)
  {
    return estimate(this.plan.getSelectedIndex(), this.upperValue, pBaseValue);
  }

  
  public int getLowerValue()
  {
    return this.lowerValue;
  }


  /**
   * A value outside 0 to 120 is ignored silently, and the old value stays.
   */
  public void setLowerValue(int aLower)
  {
    if (aLower >= 0 && aLower <= 120)
      this.lowerValue = aLower;
  }


  public void setBaseTime(long pBaseTime_ms)
  {
    this.baseTime_ms = pBaseTime_ms;
  }


  public int getUpperValue()
  {
    return this.upperValue;
  }


  public void setUpperValue(int aUpper)
  {
    if (aUpper >= 0 && aUpper <= 120)
      this.upperValue = aUpper;
  }

  
  public int getPosition()
  {
    return this.position;
  }


  @Override
  public boolean isInterval()
  {
    return true;
  }

}
