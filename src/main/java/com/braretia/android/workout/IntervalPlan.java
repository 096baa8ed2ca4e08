/*
 * Holds an ordered list of intervals and the plan settings that give each interval its length. In
 * a distance plan each interval covers intensityFactors[intensityIndex] units, and in a time plan
 * it lasts durationSeconds[intensityIndex] seconds. Interval positions are 1-based and give
 * cumulative boundaries: interval p ends at p times the step. updateProgress maps elapsed distance
 * or time onto those boundaries and fills the public current, previous and next interval and
 * progress fields, which callers read after each call.
 */
package com.braretia.android.workout;

import android.util.Log;

import co.fitcloud.R;

import com.braretia.android.workout.model.Interval;
import com.braretia.common.units.DistanceConverter;
import com.braretia.common.format.DurationFormat;

import java.util.ArrayList;
import java.util.Iterator;

public class IntervalPlan extends PlanBase
{
  /**
   * These three arrays are parallel and indexed by selectedIndex, in the order 0 speed, 1 pace, 2
   * heart rate, the same order Interval.formatValue and Interval.estimate use.
   */
  public static final int[] targetNameIds = new int[] {R.string.speed, R.string.pace, R.string.heart_rate};
  public static final int[] targetIconIds = new int[] {R.drawable.meta_speed, R.drawable.meta_stopwatch, R.drawable.meta_heart};
  public static final int[] targetIntervalIconIds = new int[] {R.drawable.speed_interval, R.drawable.pace_interval, R.drawable.heart_rate_interval};

  /**
   * Indexed by planType, where 0 is distance and 1 is time.
   */
  public static final int[] planTypeNameIds = new int[] {R.string.distance, R.string.time};
  public static final int[] planTypeIconIds = new int[] {R.drawable.meta_distance, R.drawable.meta_stopwatch};

  /**
   * Step length in seconds for each intensityIndex in time plans; it must have a value for each
   * index the distance table allows to be chosen.
   */
  public static final int[] durationSeconds = new int[] {30, 60, 300, 600, 1200};
  /**
   * Step length in distance units for each intensityIndex in distance plans; at index 2 one
   * interval covers half a unit.
   */
  public static final float[] intensityFactors = new float[] {0.1f, 0.25f, 0.5f, 1f, 2f, 5f};
  
  /**
   * Raw list of Interval objects; addInterval and removeInterval keep each position equal to its
   * list index plus one.
   */
  protected ArrayList intervals = new ArrayList();
  /**
   * Kept equal to the list size by addInterval and removeInterval, but setIntervalCount can set it
   * to any value, and the totals in formatTotal and updateProgress come from it.
   */
  protected int intervalCount; 
  protected int intensityIndex = 2; // 0.5 units or 300 seconds per interval
  protected int planType = 0; // 0 = distance, 1 = time
  protected int selectedIndex = 0;
  
  /**
   * Written only by updateProgress; when the elapsed value lies past the last boundary it keeps
   * whatever it held before.
   */
  public Interval currentInterval;
  public Interval previousInterval;
  public Interval nextInterval;
  
  public double remainingDistance;
  public double targetDistance;
  public double elapsedDistance;

  /**
   * Metres per display unit, set again on each updateProgress call from the unit code: 1 miles, 2
   * nautical miles, anything else kilometres.
   */
  public double unitLength = 1000.0;
  
  public int remainingDuration;
  public int targetDuration;
  public int elapsedDuration;
  
  
  public IntervalPlan()
  {
  }


  public Interval getInterval(int position)
  {
    return (Interval)this.intervals.get(position);
  }


  /**
   * Returns the cumulative boundary at a position: in a distance plan, kilometres at index 2 with
   * position 3 give 1000 * 3 * 0.5 = 1500 m. In a time plan, position 3 gives 300 * 3 * 1000 =
   * 900000 ms. It uses its own local unit length and leaves the field unitLength unchanged.
   */
  public String formatAmount(int position, int unit)
  {
    if (this.planType == 0) { // distance
      double unitLength = 1000.0;
      if (unit==1) // miles
        unitLength = 1609.343994140625;
      else if (unit==2) // nautical miles
        unitLength = 1852.0;
      double amount = unitLength * (position * intensityFactors[intensityIndex]); 
      return DistanceConverter.format(amount, unit);
    }
    else 
      return new DurationFormat(durationSeconds[this.intensityIndex] * position * 1000).toString();
  }
  
  
  public ArrayList getIntervals()
  {
    return this.intervals;
  }
  
  /**
   * Picks as current the first interval whose end boundary is greater than the elapsed value. For
   * example, in kilometres with factor 0.5 the boundaries are 500, 1000 and 1500, so 1200 m
   * selects the third interval (index 2). If no boundary exceeds the elapsed value, intervalIndex
   * ends up equal to the list size, so the previous interval becomes the last one and the next
   * becomes null. With a plan type other than 0 or 1, the loops are skipped and intervalIndex
   * stays 0.
   */
  public void updateProgress(int pUnit, double pElapsedDistance, int pElapsedDuration)
  {
    int intervalIndex = 0;
    ArrayList intervals = getIntervals();
    
    if (pUnit == 1) // miles
      unitLength = 1609.343994140625;
    else if (pUnit == 2) // nautical miles
      unitLength = 1852.0;
    else 
      unitLength = 1000.0;
    
    if (this.getPlanType() == 0) { // distance
      // find current interval
      for (Iterator iterator = intervals.iterator(); iterator.hasNext();) {
        Interval interval = (Interval)iterator.next();
        double intervalDistance = interval.getPosition() * intensityFactors[this.getIntensityIndex()] * 
                                                   unitLength; 
        if (intervalDistance > pElapsedDistance) {
          currentInterval = interval;
          Log.i("IntervalPlan", "current interval, current distance " + pElapsedDistance + " interval distance " + intervalDistance);
          break;
        }
        intervalIndex++;
      }
      
      double targetDistance = this.getIntervalCount() * intensityFactors[this.getIntensityIndex()] * 
                                                          unitLength; 
      // Goes negative once the elapsed distance passes the target.
      this.remainingDistance = targetDistance - pElapsedDistance;
      this.elapsedDistance = pElapsedDistance;
      this.targetDistance = targetDistance;

    }
    else if (this.getPlanType() == 1) { // time
      for (Iterator iterator = intervals.iterator(); iterator.hasNext();) {
        Interval interval = (Interval)iterator.next();
        double intervalTime = (double) (interval.getPosition()) * durationSeconds[this.getIntensityIndex()] * 1.0; 
        if (intervalTime > pElapsedDuration) {
          currentInterval = interval;
          Log.i("IntervalPlan", "current interval, current duration " + pElapsedDuration + " interval time " + intervalTime);
          break;
        }
        intervalIndex++;
      }
      // The total comes from intervalCount, not the list size, so the two must agree for the
      // remaining time to match the intervals.
      int targetDuration = this.getIntervalCount() * durationSeconds[this.getIntensityIndex()]; 
      this.remainingDuration = targetDuration - pElapsedDuration;
      this.targetDuration = targetDuration;
      this.elapsedDuration = pElapsedDuration;
    }
    
    // previous and next interval
    if (intervalIndex - 1 >= 0)
      previousInterval = (Interval)intervals.get(intervalIndex - 1);
    else {
      // Reached when the first interval is current, or the list is empty.
      previousInterval = null;
    }
    if (intervalIndex + 1 < intervals.size())
      nextInterval = (Interval)intervals.get(intervalIndex + 1);
    else {
      // Reached when the current interval is the last one, or no interval matched.
      nextInterval = null;
    }
    
  }
  
  
  /**
   * The position is assigned before the add, so the new interval gets size + 1, which keeps
   * positions 1 to n in list order.
   */
  public void addInterval(Interval aInterval)
  {
    aInterval.position = this.intervals.size() + 1;
    this.intervals.add(aInterval);
    this.intervalCount = this.intervals.size(); 
  }

  
  public int getIntensityIndex()
  {
    return this.intensityIndex;
  }

  
  public String formatTotal(int unit)
  {
    return formatAmount(this.intervalCount, unit);
  }

  
  /**
   * Renumbering after removal keeps positions contiguous, and the boundaries in updateProgress and
   * formatAmount depend on that.
   */
  public void removeInterval(Interval interval)
  {
    this.intervals.remove(interval);
    for (int i = 0; i < this.intervals.size(); i++)
      ((Interval)this.intervals.get(i)).position = i + 1;
    this.intervalCount = this.intervals.size(); 
  }

  
  public int getPlanType()
  {
    return this.planType;  
  }

  
  public void setIntensityIndex(int aIndex)
  {
    this.intensityIndex = aIndex;
  }

  
  public int getSelectedIndex()
  {
    return this.selectedIndex;
  }

  
  public void setPlanType(int aType)
  {
    this.planType = aType;
  }

  
  public int getIntervalCount()
  {
    return this.intervalCount;
  }

  
  public void setSelectedIndex(int aIndex)
  {
    this.selectedIndex = aIndex;
  }

  
  public void setIntervalCount(int aCount)
  {
    this.intervalCount = aCount;
  }

}
