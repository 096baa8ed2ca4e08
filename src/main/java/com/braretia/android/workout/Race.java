/*
 * Replays a recorded Track as an opponent. Each updateRace call takes the current distance and
 * elapsed seconds and finds the recorded point at about the same time offset. It also works out
 * the remaining distance and decides whether the race has ended. The race ends by reaching the
 * track's distance, counted as reaching the goal, or by running past the track's duration. After
 * that, updateRace does nothing more.
 */
package com.braretia.android.workout;

import android.util.Log;

import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;
import com.braretia.android.workout.model.RacePoint;

import java.util.ArrayList;
import java.util.Iterator;

public class Race
{
  private Track track;
  private ArrayList trackPoints;
  public boolean finished = false;
  public boolean reachedGoal = false;
  public double raceLength;

  /**
   * The race length is taken once from the track's distance and is the goal that progress is
   * compared against.
   */
  public Race(Track aTrack)
  {
    super();
    this.track = aTrack;
    this.raceLength = this.track.getDistance();
  }
  
  public RacePoint previousPoint;
  public RacePoint currentPoint;
  public RacePoint nextPoint;
  
  public double remainingDistance;
  public double unitLength = 1000.0;
  public double progress;
  public double currentPointValue;
  
  public Track getTrack()
  {
    return this.track;
  }
  
  public void updateRace(int pUnit, double pProgress, int pElapsedTime)
  {
    Log.i("Race", "updating race");
    if (pUnit == 1) // miles
      unitLength = 1609.343994140625;
    else if (pUnit == 2) // nautical miles
      unitLength = 1852.0;
    else 
      unitLength = 1000.0;
    
    if (!this.finished) {
      int trackPointIndex = 0;
      ArrayList trackPoints = getTrackPoints();
      
      // find current point
      for (Iterator iterator = trackPoints.iterator(); iterator.hasNext();) {
        TrackPoint trackPoint = (TrackPoint)iterator.next();
        double timeOffset = trackPoint.getTimeOffset();
        // The 5-second allowance picks a point slightly behind the elapsed time: at elapsed 100
        // with offsets 90, 96 and 102, the point at 96 is chosen because 96 > 95.
        if (timeOffset > pElapsedTime - 5) {
          currentPoint = new RacePoint(trackPoint);
          Log.i("Race", "current point, current time " + pElapsedTime + " track time " + timeOffset);
          break;
        }
        trackPointIndex++;
      }
      // If no point matched on this call, the value from an earlier match is kept.
      if (this.currentPoint != null) currentPointValue = this.currentPoint.trackPoint.getDistance();
      
      this.remainingDistance = this.raceLength - pProgress;
      this.progress = pProgress;
      
      // determine if race finished
      if (this.progress >= raceLength) {
        // Reaching the distance is tested first, so when both conditions hold in one update the
        // race counts as reaching the goal.
        this.finished = true;
        this.reachedGoal = true;
      }
      else if (pElapsedTime >= track.getDuration()) {
        this.finished = true;
        this.reachedGoal = false;
      }
      // Once finished, all three points are cleared, and the outer check stops any later update
      // from setting them again.
      if (this.finished) {
        previousPoint = null;
        this.currentPoint = null;
        nextPoint = null;
      }
      if (!this.finished) {
        // previous and next point
        if (trackPointIndex - 1 >= 0)
          previousPoint = new RacePoint((TrackPoint)trackPoints.get(trackPointIndex - 1));
        else {
          previousPoint = null;
        }
        if (trackPointIndex + 1 < trackPoints.size())
          nextPoint = new RacePoint((TrackPoint)trackPoints.get(trackPointIndex + 1));
        else {
          nextPoint = null;
        }
      }
    }
  }
  
  
  public ArrayList getTrackPoints()
  {
    // The list is fetched from the track only on the first call and reused after that, so changes
    // the track makes later are not seen.
    if (this.trackPoints == null)
      this.trackPoints = track.getTrackPoints();
    return trackPoints;
  }


}
