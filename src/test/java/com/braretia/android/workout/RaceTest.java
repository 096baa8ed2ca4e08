/*
 * Races saved tracks of 1000 m in 300 s, read back through LapLoader from a database opened per
 * test, checking lead and lag against the track, remaining distance, and whether the race ends won
 * or lost, also for a track without points.
 */
package com.braretia.android.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;
import com.braretia.android.db.LapLoader;
import com.braretia.android.db.TrackDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceTest
{
  private TrackDatabase db;

  @Before
  public void open()
  {
    db = new TrackDatabase(RuntimeEnvironment.getApplication()).open();
  }

  @After
  public void close()
  {
    db.close();
  }

  // 1000 m in 300 s, a point every 60 s at 200 m steps; without points when points is false
  private Race race(boolean points)
  {
    Track t = new Track(db);
    t.setDistance(1000);
    t.setDuration(300);
    t.save();
    for (int i = 0; points && i <= 5; i++) {
      GeoPoint p = new GeoPoint();
      p.setElapsedTime(i * 60);
      p.setTime(i * 60000L);
      p.setDistance(i * 200);
      t.addPoint(p);
    }
    return new Race(new LapLoader(db).loadTrack(db, t.getId()));
  }

  @Test
  public void aheadOfAndBehindTheRacedTrack()
  {
    Race race = race(true);
    race.updateRace(0, 450, 120);
    // At 120 s the track is at its point of 400 m (i = 2); 450 m is ahead of it, and 1000 − 450
    // leaves 550 m.
    assertEquals(400, race.currentPointValue, 0);
    assertTrue(race.progress - race.currentPointValue > 0);
    assertEquals(550, race.remainingDistance, 0);
    race.updateRace(0, 350, 120);
    // At 350 m the runner is behind, and the next track point is the one at 180 s (i = 3).
    assertTrue(race.progress - race.currentPointValue < 0);
    assertEquals(180, race.nextPoint.trackPoint.getTimeOffset());
    assertFalse(race.finished);
  }

  @Test
  public void wonWhenTheDistanceIsReachedFirst()
  {
    Race race = race(true);
    race.updateRace(0, 1000, 250);
    // 1000 m at 250 s, before the track's 300 s, wins.
    assertTrue(race.finished);
    assertTrue(race.reachedGoal);
    assertNull(race.currentPoint);
  }

  @Test
  public void lostWhenTheRacedTimeRunsOut()
  {
    Race race = race(true);
    race.updateRace(0, 900, 300);
    // At 300 s the track is done while the runner has 900 m, so the race is lost.
    assertTrue(race.finished);
    assertFalse(race.reachedGoal);
  }

  @Test
  public void trackWithoutPointsStillRacesToTheFinish()
  {
    Race race = race(false);
    race.updateRace(0, 500, 100);
    assertFalse(race.finished);
    race.updateRace(0, 1000, 200);
    assertTrue(race.reachedGoal);
  }
}
