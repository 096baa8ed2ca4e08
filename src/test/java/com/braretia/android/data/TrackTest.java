/*
 * Robolectric tests of Track against a TrackDatabase that is opened before each test and closed
 * after it. The track helper saves a 30-minute track with a start time and a status. The point
 * helper makes points whose latitude grows with distance. The tests cover saving and loading with
 * points in time order, paging newest first, month ranges in local time, upload queries by status
 * flag, deleting a track together with its points, texts in the track's units, calories and the
 * duration fallback.
 */
package com.braretia.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.braretia.android.db.TrackDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackTest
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

  private Track track(long start, int status)
  {
    Track t = new Track(db);
    t.setStartTime(start);
    // The finish time is 1800000 ms after the start, so a track with no duration set reports 1800
    // s.
    t.setFinishTime(start + 1800000L);
    t.setStatus(status);
    t.save();
    return t;
  }

  private GeoPoint point(long time, double distance)
  {
    GeoPoint p = new GeoPoint();
    p.setTime(time);
    p.setDistance(distance);
    // Latitude grows with distance, so the point with the greatest distance is also the northmost.
    p.setLatitude(51 + distance / 100000);
    return p;
  }

  private long local(int year, int month, int day, int hour, int minute)
  {
    Calendar c = Calendar.getInstance();
    // clear() zeroes the seconds and milliseconds, so the result is exactly that minute in the
    // default time zone.
    c.clear();
    c.set(year, month, day, hour, minute);
    return c.getTimeInMillis();
  }

  private ArrayList<Long> ids(Collection<Track> tracks)
  {
    ArrayList<Long> ids = new ArrayList<Long>();
    for (Track t : tracks)
      ids.add(t.getId());
    return ids;
  }

  @Test
  public void savedTrackLoadsBackWithItsPointsInOrder()
  {
    Track t = track(1000000L, 0);
    t.setCategory("Running");
    t.setDistance(2500);
    t.save();
    // The points are added out of time order, so the load must return them sorted by time.
    t.addPoint(point(3000, 30));
    t.addPoint(point(1000, 10));
    t.addPoint(point(2000, 20));
    assertEquals(3, t.getPoints().size());
    assertEquals(3, t.pointCount);
    t.setName("Evening run");
    t.save();

    Track loaded = Track.load(db, t.getId());
    assertEquals("Evening run", loaded.getName());
    assertEquals("Running", loaded.getCategory());
    assertEquals(2500, loaded.getDistance(), 0);
    assertEquals(3, loaded.pointCount);
    List<TrackPoint> points = loaded.getPoints();
    assertEquals(1000, points.get(0).getTime());
    assertEquals(2000, points.get(1).getTime());
    assertEquals(3000, points.get(2).getTime());
    assertTrue(points.get(0) instanceof GeoPoint);
    // The 30 m point has the highest latitude, 51.0003.
    assertEquals(30, loaded.getNorthPoint().getDistance(), 0);
    // Notes that were never set load as an empty string, not null.
    assertEquals("", loaded.getNotes());
    // An id that does not exist loads as null.
    assertNull(Track.load(db, 999));
  }

  @Test
  public void pagesHoldTenTracksNewestFirstAndAShortPageEndsTheList()
  {
    // The test relies on ids 1 to 23 being handed out in insertion order in the fresh database.
    for (int i = 1; i <= 23; i++)
      track(i * 1000L, 0);
    ArrayList<Track> first = Track.loadPage(db, false, 10, 0);
    assertEquals(10, first.size());
    assertEquals(23, first.get(0).getId());
    assertEquals(14, first.get(9).getId());
    // The last argument is the id of the last track already shown, and the next page continues
    // below it: 13..4, then 3..1.
    ArrayList<Track> second = Track.loadPage(db, false, 10, first.get(9).getId());
    assertEquals(13, second.get(0).getId());
    ArrayList<Track> third = Track.loadPage(db, false, 10, second.get(9).getId());
    assertEquals(3, third.size());
    assertEquals(1, third.get(2).getId());
    // No track is older than id 1, so the page is empty. A page shorter than 10 shows that the
    // list has ended.
    assertTrue(Track.loadPage(db, false, 10, 1).isEmpty());
  }

  @Test
  public void monthHoldsTracksFromItsFirstMomentUpToTheNextMonth()
  {
    // These tracks sit at the edges of February: its last minute before, its first and last
    // minutes, and the first minute of March. A December track and one 1 ms before January 1 cover
    // the year boundary.
    track(local(2024, Calendar.JANUARY, 31, 23, 59), 0);
    long feb1 = track(local(2024, Calendar.FEBRUARY, 1, 0, 0), 0).getId();
    long feb29 = track(local(2024, Calendar.FEBRUARY, 29, 23, 59), 0).getId();
    track(local(2024, Calendar.MARCH, 1, 0, 0), 0);
    long dec31 = track(local(2023, Calendar.DECEMBER, 31, 12, 0), 0).getId();
    track(local(2024, Calendar.JANUARY, 1, 0, 0) - 1, 0);

    ArrayList<Long> february = ids(Track.loadForMonth(db, Calendar.FEBRUARY, 2024));
    assertEquals(2, february.size());
    assertEquals(feb1, (long) february.get(0));
    assertEquals(feb29, (long) february.get(1));
    ArrayList<Long> december = ids(Track.loadForMonth(db, Calendar.DECEMBER, 2023));
    // December 2023 holds dec31 and the track 1 ms before January 1, in start order. The January
    // 31 track is left out.
    assertEquals(2, december.size());
    assertEquals(dec31, (long) december.get(0));
  }

  @Test
  public void uploadQueriesPickFinishedTracksByTargetFlag()
  {
    long none = track(1000, 0).getId();
    long local = track(2000, 1).getId();
    track(3000, 2);
    track(4000, 6);
    // This track is marked active, and every query below leaves it out.
    Track recording = track(5000, 0);
    recording.setActive(true);
    recording.save();

    // Flag 0 with true returns only the status 0 track.
    ArrayList<Long> notUploaded = ids(Track.query(db, 0, true, 0, 0L));
    assertEquals(1, notUploaded.size());
    assertEquals(none, (long) notUploaded.get(0));
    // Flag 2 with true leaves out statuses 2 and 6, which have that bit set. It returns the status
    // 0 and 1 tracks, with local second.
    ArrayList<Long> notOnDrive = ids(Track.queryTracks(db, 2, true, 0, 0L));
    assertEquals(2, notOnDrive.size());
    assertEquals(local, (long) notOnDrive.get(1));
    // With false the flag is not checked: all four finished tracks come back, and the active one
    // is still left out.
    assertEquals(4, Track.query(db, 4, false, 0, 0L).size());
    // Three finished tracks lack flag 4. The last argument of 2000 narrows them to 2, and a fourth
    // argument of 1 narrows them to one.
    assertEquals(2, Track.query(db, 4, true, 0, 2000L).size());
    assertEquals(1, Track.query(db, 4, true, 1, 0L).size());
  }

  @Test
  public void deleteRemovesTheTrackWithItsPoints()
  {
    Track t = track(1000, 0);
    t.addPoint(point(1000, 0));
    t.addPoint(point(2000, 5));
    Track other = track(2000, 0);
    other.addPoint(point(1000, 0));
    t.delete();
    assertNull(Track.load(db, t.getId()));
    // Counts the points table directly. Only the other track's single point should remain.
    Cursor c = db.getDatabase().rawQuery("SELECT COUNT(*) FROM points", null);
    c.moveToFirst();
    assertEquals(1, c.getInt(0));
    c.close();
  }

  @Test
  public void textsAreInTheUnitsTheTrackWasRecordedIn()
  {
    Track t = track(0, 0);
    t.setDistance(5000);
    t.setDuration(1650);
    t.setMaxAltitude(100);
    t.save();
    Track metric = Track.load(db, t.getId());
    // 5000 m in 1650 s gives a pace of 1650 / 5 = 330 s, shown as 5:30. The speed is 5 / (1650 /
    // 3600) ≈ 10.9 km/h.
    assertEquals("5.00 km", metric.getDistanceText());
    assertEquals("0:27:30", metric.getDurationText());
    assertEquals("5:30", metric.getAvePaceText());
    assertEquals("10.9 km/h", metric.getAveSpeedText());
    assertEquals("5:30 min/km", metric.getAveragePaceString());
    assertEquals("100 m", metric.getMaxAltitudeText());

    // Switching the track to unit 1 changes every text on the reloaded track to miles, mph and
    // feet.
    t.setUnits(1);
    t.save();
    Track imperial = Track.load(db, t.getId());
    // 5000 / 1609.344 ≈ 3.107 mi. The pace is 1650 / 3.107 ≈ 531 s, shown as 8:51. The speed is
    // 6.78, shown as 6.8 mph, and 100 / 0.3048 ≈ 328 ft.
    assertEquals("3.11 mi", imperial.getDistanceText());
    assertEquals("8:51", imperial.getAvePaceText());
    assertEquals("6.8 mph", imperial.getAveSpeedText());
    assertEquals("328 ft", imperial.getMaxAltitudeText());
  }

  @Test
  public void caloriesStoredForAManualTrackElseComputed()
  {
    Track manual = track(0, 0);
    manual.setCalories(400);
    manual.setSourceType(8);
    manual.save();
    // The stored 400 comes back unchanged whatever the three arguments are. getFlags then returns
    // the source type 8 set above.
    assertEquals(400, Track.load(db, manual.getId()).getCalories(70, 30, true));
    assertEquals(8, Track.load(db, manual.getId()).getFlags());

    Track recorded = track(0, 0); // 30 minutes
    recorded.setAveHeartRate(150);
    recorded.setDistance(5000);
    // This track is not saved. Its calories are computed from the 30-minute duration and 5000 m:
    // 427 with an average heart rate of 150, and 350 with the heart rate at 0.
    assertEquals(427, recorded.getCalories(70, 30, true));
    recorded.setAveHeartRate(0);
    assertEquals(350, recorded.getCalories(70, 30, true));
  }

  @Test
  public void durationFallsBackToFinishMinusStart()
  {
    Track t = track(1000000L, 0);
    // With no duration set, it is finish minus start: 1800000 ms, which is 1800 s.
    assertEquals(1800, t.getDuration());
    t.setDuration(1700);
    assertEquals(1700, t.getDuration());
  }
}
