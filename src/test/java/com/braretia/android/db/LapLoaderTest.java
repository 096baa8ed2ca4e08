/*
 * Robolectric test that LapLoader.loadTrack returns a track with its points already read, and null
 * for an unknown id. The saved track has four points, 30 apart in elapsed time and 100 apart in
 * distance. The points are counted only after the database is closed.
 */
package com.braretia.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LapLoaderTest
{
  @Test
  public void racedTrackComesWithItsPointsEvenAfterTheDatabaseCloses()
  {
    TrackDatabase db = new TrackDatabase(RuntimeEnvironment.getApplication()).open();
    Track t = new Track(db);
    t.setDistance(400);
    t.save();
    for (int i = 0; i < 4; i++) {
      GeoPoint p = new GeoPoint();
      p.setElapsedTime(i * 30);
      p.setDistance(i * 100);
      t.addPoint(p);
    }
    Track raced = new LapLoader(db).loadTrack(db, t.getId());
    assertNull(new LapLoader(db).loadTrack(db, t.getId() + 1));
    // Closing the database before reading the points shows that they were loaded with the track
    // and are not fetched later.
    db.close();
    assertEquals(4, raced.getTrackPoints().size());
    assertEquals(400, raced.getDistance(), 0);
  }
}
