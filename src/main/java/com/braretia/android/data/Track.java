/*
 * Rows of the tracks table become Track objects through select and fromCursor, and save writes
 * every stored field back: it inserts on the first call and updates by id after that. Points live
 * in the points table keyed by track_id. getPoints loads them once into a cached list that
 * addPoint extends as it inserts, and the lap, extreme and start or finish lookups all read that
 * list. Stats stored as zero fall back to values derived from duration, times and distance, and
 * the text getters format in the units stored with the track.
 */
package com.braretia.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import com.braretia.android.db.TrackDatabase;
import com.braretia.common.format.SpeedFormat;
import com.braretia.common.format.DurationFormat;
import com.braretia.common.units.AltitudeConverter;
import com.braretia.common.units.DistanceConverter;
import com.braretia.common.units.PaceCalculator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

// One stored activity (a row of tracks) with its points, bound to the database it came from.
public class Track implements Recorder
{
  /**
   * Every tracks column plus a correlated count of the track's points, read back as pointCount by
   * fromCursor.
   */
  private static final String[] COLUMNS = new String[] {"*",
      "(SELECT COUNT(*) FROM points WHERE track_id=tracks._id) AS point_count"};

  private TrackDatabase db;
  /**
   * 0 until the first save inserts the row; save uses it to choose insert or update, and addPoint
   * uses it to key points.
   */
  private long id;
  private String name = "";
  private String category = "";
  private String notes = "";
  private String location = "";
  private String event = "";
  private String tags = "";
  private int sport;
  private long startTime;
  private long finishTime;
  private int duration;
  private int movingTime;
  private double distance;
  private double maxSpeed;
  private double averageSpeed;
  private double movingSpeed;
  private double maxAltitude;
  private double minAltitude;
  private double altitudeGain;
  private double altitudeLoss;
  private int minGradient;
  private int maxGradient;
  private int aveHeartRate;
  private int maxHeartRate;
  private int aveCadence;
  private int calories;
  private int units;
  private int status; // uploaded to: 1 local, 2 Drive, 4 Dropbox
  private int flags; // source: 8 manual entry
  private boolean active;
  private boolean indoor;
  private boolean facebook;
  private boolean twitter;
  /**
   * Null until getPoints first loads it; after that it is the cache that addPoint extends.
   */
  private ArrayList<TrackPoint> points;

  /**
   * Set from the query count on load and by addPoint; this field and the upload fields below are
   * not written by save nor read by fromCursor.
   */
  public int pointCount;
  public boolean uploading;
  public int uploadTotal;
  public int uploadProgress;

  public Track(TrackDatabase aDb)
  {
    this.db = aDb;
  }

  // ---- persistence

  public void save()
  {
    ContentValues v = new ContentValues();
    v.put("name", name);
    v.put("category", category);
    v.put("notes", notes);
    v.put("location", location);
    v.put("event", event);
    v.put("tags", tags);
    v.put("sport", sport);
    v.put("start_time", startTime);
    v.put("finish_time", finishTime);
    v.put("duration", duration);
    v.put("moving_time", movingTime);
    v.put("distance", distance);
    v.put("max_speed", maxSpeed);
    v.put("average_speed", averageSpeed);
    v.put("moving_speed", movingSpeed);
    v.put("max_altitude", maxAltitude);
    v.put("min_altitude", minAltitude);
    v.put("altitude_gain", altitudeGain);
    v.put("altitude_loss", altitudeLoss);
    v.put("min_gradient", minGradient);
    v.put("max_gradient", maxGradient);
    v.put("ave_heart_rate", aveHeartRate);
    v.put("max_heart_rate", maxHeartRate);
    v.put("ave_cadence", aveCadence);
    v.put("calories", calories);
    v.put("units", units);
    v.put("status", status);
    v.put("flags", flags);
    v.put("active", active ? 1 : 0);
    v.put("indoor", indoor ? 1 : 0);
    v.put("facebook", facebook ? 1 : 0);
    v.put("twitter", twitter ? 1 : 0);
    SQLiteDatabase sql = db.getDatabase();
    // On the first save the row id from insert becomes this track's id, so later saves update the
    // same row.
    if (id == 0)
      id = sql.insert("tracks", null, v);
    else
      sql.update("tracks", v, "_id=?", new String[] {String.valueOf(id)});
  }

  public void delete()
  {
    SQLiteDatabase sql = db.getDatabase();
    String[] args = new String[] {String.valueOf(id)};
    // Points go first so none is left keyed to a removed track.
    sql.delete("points", "track_id=?", args);
    sql.delete("tracks", "_id=?", args);
  }

  // Stores a point of this (saved) track after the points already there.
  public void addPoint(TrackPoint p)
  {
    List<TrackPoint> list = getPoints(); // read the stored ones before adding this one
    ContentValues v = new ContentValues();
    // Keyed by this track's id, so the track must be saved before its first point.
    v.put("track_id", id);
    v.put("time", p.time);
    v.put("elapsed", p.elapsed);
    v.put("latitude", p.latitude);
    v.put("longitude", p.longitude);
    v.put("altitude", p.altitude);
    v.put("speed", p.speed);
    v.put("distance", p.distance);
    v.put("pace", p.pace);
    v.put("gradient", p.gradient);
    v.put("heart_rate", p.heartRate);
    v.put("cadence", p.cadence);
    v.put("power", p.power);
    v.put("breathing_rate", p.breathingRate);
    v.put("skin_temp", p.skinTemperature);
    db.getDatabase().insert("points", null, v);
    // The cache had to be filled before the insert: filled afterwards, it would already hold the
    // new row and this add would list it twice.
    list.add(p);
    pointCount = list.size();
  }

  public static Track load(TrackDatabase aDb, long aId)
  {
    List<Track> list = select(aDb, "_id=?", new String[] {String.valueOf(aId)}, null, null);
    // null when no row has that id.
    return list.isEmpty() ? null : list.get(0);
  }

  public static Track queryTrack(TrackDatabase aDb, long aId)
  {
    return load(aDb, aId);
  }

  // Tracks started in the given month (0-based) of the given year, local time.
  public static Collection<Track> loadForMonth(TrackDatabase aDb, int month, int year)
  {
    Calendar c = Calendar.getInstance();
    // clear drops the time of day, so the range runs from local midnight on the 1st to midnight on
    // the 1st of the next month; December rolls into January of the next year.
    c.clear();
    c.set(year, month, 1);
    long from = c.getTimeInMillis();
    c.add(Calendar.MONTH, 1);
    return select(aDb, "start_time>=? AND start_time<?",
        new String[] {String.valueOf(from), String.valueOf(c.getTimeInMillis())}, "start_time", null);
  }

  // One page of tracks after afterId (0 = from the start); a page shorter than limit is the last.
  public static ArrayList<Track> loadPage(TrackDatabase aDb, boolean ascending, int limit, long afterId)
  {
    String where = null;
    String[] args = null;
    // Ascending always filters, so afterId 0 gives _id>0, which is every row; descending from 0
    // has no filter, and otherwise returns rows below afterId, newest first.
    if (ascending || afterId > 0) {
      where = ascending ? "_id>?" : "_id<?";
      args = new String[] {String.valueOf(afterId)};
    }
    return select(aDb, where, args, ascending ? "_id" : "_id DESC", String.valueOf(limit));
  }

  // Finished tracks; with notUploadedOnly those not yet uploaded to targetFlag (0: to nothing).
  public static Collection<Track> query(TrackDatabase aDb, int targetFlag, boolean notUploadedOnly,
      int limit, long since)
  {
    // Tracks still marked active are never returned.
    String where = "active=0";
    ArrayList<String> args = new ArrayList<String>();
    // With target 0 only tracks with no status bits qualify; with target 2, any track without that
    // bit qualifies, whatever its other bits.
    if (notUploadedOnly && targetFlag == 0)
      where += " AND status=0";
    else if (notUploadedOnly) {
      where += " AND (status & ?)=0";
      args.add(String.valueOf(targetFlag));
    }
    if (since > 0) {
      where += " AND start_time>=?";
      args.add(String.valueOf(since));
    }
    // Oldest first; a limit of 0 or less means no limit.
    return select(aDb, where, args.toArray(new String[0]), "start_time",
        limit > 0 ? String.valueOf(limit) : null);
  }

  public static Collection<Track> queryTracks(TrackDatabase aDb, int targetFlag, boolean notUploadedOnly,
      int limit, long since)
  {
    return query(aDb, targetFlag, notUploadedOnly, limit, since);
  }

  private static ArrayList<Track> select(TrackDatabase aDb, String where, String[] args, String order,
      String limit)
  {
    ArrayList<Track> result = new ArrayList<Track>();
    // A null where, args, order or limit leaves that clause out.
    Cursor c = aDb.getDatabase().query("tracks", COLUMNS, where, args, null, null, order, limit);
    try {
      while (c.moveToNext())
        result.add(fromCursor(aDb, c));
    } finally {
      // Closed even when fromCursor throws on a missing column.
      c.close();
    }
    return result;
  }

  private static Track fromCursor(TrackDatabase aDb, Cursor c)
  {
    Track t = new Track(aDb);
    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the table
    // must have every column read here.
    t.id = c.getLong(c.getColumnIndexOrThrow("_id"));
    t.name = text(c, "name");
    t.category = text(c, "category");
    t.notes = text(c, "notes");
    t.location = text(c, "location");
    t.event = text(c, "event");
    t.tags = text(c, "tags");
    t.sport = c.getInt(c.getColumnIndexOrThrow("sport"));
    t.startTime = c.getLong(c.getColumnIndexOrThrow("start_time"));
    t.finishTime = c.getLong(c.getColumnIndexOrThrow("finish_time"));
    t.duration = c.getInt(c.getColumnIndexOrThrow("duration"));
    t.movingTime = c.getInt(c.getColumnIndexOrThrow("moving_time"));
    t.distance = c.getDouble(c.getColumnIndexOrThrow("distance"));
    t.maxSpeed = c.getDouble(c.getColumnIndexOrThrow("max_speed"));
    t.averageSpeed = c.getDouble(c.getColumnIndexOrThrow("average_speed"));
    t.movingSpeed = c.getDouble(c.getColumnIndexOrThrow("moving_speed"));
    t.maxAltitude = c.getDouble(c.getColumnIndexOrThrow("max_altitude"));
    t.minAltitude = c.getDouble(c.getColumnIndexOrThrow("min_altitude"));
    t.altitudeGain = c.getDouble(c.getColumnIndexOrThrow("altitude_gain"));
    t.altitudeLoss = c.getDouble(c.getColumnIndexOrThrow("altitude_loss"));
    t.minGradient = c.getInt(c.getColumnIndexOrThrow("min_gradient"));
    t.maxGradient = c.getInt(c.getColumnIndexOrThrow("max_gradient"));
    t.aveHeartRate = c.getInt(c.getColumnIndexOrThrow("ave_heart_rate"));
    t.maxHeartRate = c.getInt(c.getColumnIndexOrThrow("max_heart_rate"));
    t.aveCadence = c.getInt(c.getColumnIndexOrThrow("ave_cadence"));
    t.calories = c.getInt(c.getColumnIndexOrThrow("calories"));
    t.units = c.getInt(c.getColumnIndexOrThrow("units"));
    t.status = c.getInt(c.getColumnIndexOrThrow("status"));
    t.flags = c.getInt(c.getColumnIndexOrThrow("flags"));
    // Booleans are stored as 0 or 1, and any nonzero value reads as true.
    t.active = c.getInt(c.getColumnIndexOrThrow("active")) != 0;
    t.indoor = c.getInt(c.getColumnIndexOrThrow("indoor")) != 0;
    t.facebook = c.getInt(c.getColumnIndexOrThrow("facebook")) != 0;
    t.twitter = c.getInt(c.getColumnIndexOrThrow("twitter")) != 0;
    t.pointCount = c.getInt(c.getColumnIndexOrThrow("point_count"));
    return t;
  }

  private static String text(Cursor c, String column)
  {
    String s = c.getString(c.getColumnIndexOrThrow(column));
    // Null text columns read as empty strings, matching the field defaults.
    return s == null ? "" : s;
  }

  // ---- points (loaded once, in time order)

  public List<TrackPoint> getPoints()
  {
    // Loaded once; later changes to the points table made other than through addPoint are not seen
    // by this object.
    if (points == null) {
      points = new ArrayList<TrackPoint>();
      // An unsaved track has no rows, so it gets an empty list.
      if (id != 0) {
        Cursor c = db.getDatabase().query("points", null, "track_id=?", new String[] {String.valueOf(id)},
            null, null, "time, _id");
        try {
          while (c.moveToNext()) {
            // Loaded as GeoPoints because getLaps and the extreme lookups cast to it; points given
            // to addPoint must be GeoPoints too.
            GeoPoint p = new GeoPoint();
            p.time = c.getLong(c.getColumnIndexOrThrow("time"));
            p.elapsed = c.getInt(c.getColumnIndexOrThrow("elapsed"));
            p.latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"));
            p.longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
            p.altitude = c.getDouble(c.getColumnIndexOrThrow("altitude"));
            p.speed = c.getDouble(c.getColumnIndexOrThrow("speed"));
            p.distance = c.getDouble(c.getColumnIndexOrThrow("distance"));
            p.pace = c.getDouble(c.getColumnIndexOrThrow("pace"));
            p.gradient = c.getDouble(c.getColumnIndexOrThrow("gradient"));
            p.heartRate = c.getInt(c.getColumnIndexOrThrow("heart_rate"));
            p.cadence = c.getInt(c.getColumnIndexOrThrow("cadence"));
            p.power = c.getInt(c.getColumnIndexOrThrow("power"));
            p.breathingRate = c.getDouble(c.getColumnIndexOrThrow("breathing_rate"));
            p.skinTemperature = c.getDouble(c.getColumnIndexOrThrow("skin_temp"));
            points.add(p);
          }
        } finally {
          c.close();
        }
      }
    }
    return points;
  }

  public ArrayList getTrackPoints()
  {
    // Fills the cache; the cached list itself is returned, so a caller changing it changes the
    // track's points.
    getPoints();
    return points;
  }

  public List<TrackPoint> getTimePoints()
  {
    return getPoints();
  }

  // Points whose distance grew, so a distance axis only moves forward.
  public List<TrackPoint> getDistancePoints()
  {
    ArrayList<TrackPoint> result = new ArrayList<TrackPoint>();
    for (TrackPoint p : getPoints()) {
      // Keeps only points with a strictly larger distance than the last kept one: distances 0, 5,
      // 5, 3, 9 keep 0, 5 and 9.
      if (result.isEmpty() || p.distance > result.get(result.size() - 1).distance)
        result.add(p);
    }
    return result;
  }

  // The first point at or past each whole distance unit.
  public List<GeoPoint> getLaps()
  {
    ArrayList<GeoPoint> laps = new ArrayList<GeoPoint>();
    double unit = DistanceConverter.metersPerUnit(units);
    double next = unit;
    for (TrackPoint p : getPoints()) {
      if (p.distance >= next) {
        laps.add((GeoPoint) p);
        // The next mark is the unit after this point's distance, so a jump over several units
        // gives one lap: with unit 1000 and next at 1000, a point at 2300 m is added and next
        // becomes 3000.
        next = (Math.floor(p.distance / unit) + 1) * unit;
      }
    }
    return laps;
  }

  public boolean isEmpty()
  {
    return getPoints().isEmpty();
  }

  public GeoPoint getStartPoint()
  {
    // isEmpty loads the points, so points is set by the time it is indexed.
    return isEmpty() ? null : (GeoPoint) points.get(0);
  }

  public GeoPoint getFinishPoint()
  {
    return isEmpty() ? null : (GeoPoint) points.get(points.size() - 1);
  }

  // The point with the largest (or smallest) value: 0 latitude, 1 longitude, 2 altitude, 3 speed.
  private GeoPoint extreme(int field, boolean largest)
  {
    // An empty track gives null; on ties the first point found stays.
    GeoPoint best = null;
    double bestValue = 0;
    for (TrackPoint p : getPoints()) {
      double value = field == 0 ? p.latitude : field == 1 ? p.longitude : field == 2 ? p.altitude : p.speed;
      if (best == null || (largest ? value > bestValue : value < bestValue)) {
        best = (GeoPoint) p;
        bestValue = value;
      }
    }
    return best;
  }

  public GeoPoint getMaxSpeedPoint()
  {
    return extreme(3, true);
  }

  public GeoPoint getMaxAltitudePoint()
  {
    return extreme(2, true);
  }

  public GeoPoint getNorthPoint()
  {
    return extreme(0, true);
  }

  public GeoPoint getSouthPoint()
  {
    return extreme(0, false);
  }

  public GeoPoint getEastPoint()
  {
    return extreme(1, true);
  }

  public GeoPoint getWestPoint()
  {
    return extreme(1, false);
  }

  /**
   * The Recorder names map to the same extreme lookups.
   */
  public GeoPoint getNorthmostPoint()
  {
    return getNorthPoint();
  }

  public GeoPoint getSouthmostPoint()
  {
    return getSouthPoint();
  }

  public GeoPoint getEastmostPoint()
  {
    return getEastPoint();
  }

  public GeoPoint getWestmostPoint()
  {
    return getWestPoint();
  }

  // ---- state

  public long getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public String getCategory()
  {
    return category;
  }

  public String getCategoryName()
  {
    return category;
  }

  public String getNotes()
  {
    return notes;
  }

  public String getLocation()
  {
    return location;
  }

  public String getEvent()
  {
    return event;
  }

  public String getTags()
  {
    return tags;
  }

  public boolean isFacebookShared()
  {
    return facebook;
  }

  public boolean isTwitterShared()
  {
    return twitter;
  }

  public boolean isIndoor()
  {
    return indoor;
  }

  public boolean isActive()
  {
    return active;
  }

  public int getFlags()
  {
    return flags;
  }

  public int getStatus()
  {
    return status;
  }

  /**
   * The same value as getStatus and getSyncStatus: the bit set that query tests against
   * targetFlag.
   */
  public int getUploadFlags()
  {
    return status;
  }

  public int getSyncStatus()
  {
    return status;
  }

  /**
   * The units index used by every text getter below and by getLaps.
   */
  public int getUnits()
  {
    return units;
  }

  public int getUnitType()
  {
    return units;
  }

  // ---- numbers

  public double getDistance()
  {
    return distance;
  }

  // Seconds: the stored duration, else finish minus start.
  public int getDuration()
  {
    // For example no stored duration and start and finish 90000 ms apart give 90; with neither
    // time set it gives 0.
    return duration > 0 ? duration : (int) ((finishTime - startTime) / 1000);
  }

  private int moving()
  {
    // Stored moving time, else the whole duration.
    return movingTime > 0 ? movingTime : getDuration();
  }

  private double aveSpeed()
  {
    // A stored average is kept; without one, and with a positive duration, it is distance over
    // duration, e.g. 10000 m over 2500 s gives 4 m/s.
    if (averageSpeed > 0 || getDuration() <= 0)
      return averageSpeed;
    return distance / getDuration();
  }

  private double aveMovingSpeed()
  {
    // Stored moving speed, else the overall average.
    return movingSpeed > 0 ? movingSpeed : aveSpeed();
  }

  public long getStartMillis()
  {
    return startTime;
  }

  public long getFinishMillis()
  {
    return finishTime;
  }

  public long getEndTime()
  {
    return finishTime;
  }

  public double getMaxAltitude()
  {
    return maxAltitude;
  }

  public double getMinAltitude()
  {
    return minAltitude;
  }

  public int getMinGradient()
  {
    return minGradient;
  }

  public int getMaxGradient()
  {
    return maxGradient;
  }

  public int getAveHeartRate()
  {
    return aveHeartRate;
  }

  public int getAverageHeartRate()
  {
    return aveHeartRate;
  }

  public int getMaxHeartRate()
  {
    return maxHeartRate;
  }

  public int getAveCadence()
  {
    return aveCadence;
  }

  public int getTotalBeats()
  {
    // Integer arithmetic: 150 bpm over 3600 s gives 9000 beats.
    return aveHeartRate * getDuration() / 60;
  }

  // Stored calories (manual entries), else from heart rate (Keytel) or, without it, weight x km.
  public int getCalories(int weightKg, int age, boolean male)
  {
    // A stored positive count wins over any estimate.
    if (calories > 0)
      return calories;
    double minutes = getDuration() / 60.0;
    if (aveHeartRate > 0) {
      // Worked: a man at 150 bpm, 70 kg, 30 years, over 3600 s gives 59.505 / 4.184 ≈ 14.22 per
      // minute, so 853.
      double perMinute = male
          ? (-55.0969 + 0.6309 * aveHeartRate + 0.1988 * weightKg + 0.2017 * age) / 4.184
          : (-20.4022 + 0.4472 * aveHeartRate - 0.1263 * weightKg + 0.074 * age) / 4.184;
      // Low heart rates can make the per-minute value negative, so the result is clamped at 0.
      return (int) Math.max(0, Math.round(perMinute * minutes));
    }
    // Without heart rate this is kg times km, e.g. 70 kg over 10000 m gives 700.
    return (int) Math.round(weightKg * distance / 1000.0);
  }

  // ---- texts in the units the track was recorded in

  public String getDistanceText()
  {
    // Formatted in the track's own units, not the current setting.
    return DistanceConverter.format(distance, units);
  }

  public String getDistanceLabel()
  {
    return getDistanceText();
  }

  public String getDurationText()
  {
    // Seconds turned into ms for DurationFormat.
    return new DurationFormat(getDuration() * 1000L).format(true);
  }

  public String getTimeLabel()
  {
    return getDurationText();
  }

  public String getTotalTime()
  {
    return getDurationText();
  }

  public String getMovingTime()
  {
    return new DurationFormat(moving() * 1000L).format(true);
  }

  public String getMaxSpeedText()
  {
    return SpeedFormat.formatWithUnit(maxSpeed, units);
  }

  public String getMaxSpeedString()
  {
    return getMaxSpeedText();
  }

  public String getAveSpeedText()
  {
    return SpeedFormat.formatWithUnit(aveSpeed(), units);
  }

  public String getAverageSpeedString()
  {
    return getAveSpeedText();
  }

  public String getAveMovingSpeedText()
  {
    return SpeedFormat.formatWithUnit(aveMovingSpeed(), units);
  }

  public String getAverageMovingSpeedString()
  {
    return getAveMovingSpeedText();
  }

  public String getMaxPaceText()
  {
    // Pace texts are built from the stored speeds in m/s.
    return PaceCalculator.format(units, maxSpeed);
  }

  public String getAvePaceText()
  {
    return PaceCalculator.format(units, aveSpeed());
  }

  public String getAveMovingPaceText()
  {
    return PaceCalculator.format(units, aveMovingSpeed());
  }

  public String getAveragePaceString()
  {
    return getAvePaceText() + " " + DistanceConverter.paceUnit(units);
  }

  public String getAverageMovingPaceString()
  {
    return getAveMovingPaceText() + " " + DistanceConverter.paceUnit(units);
  }

  public String getMaxAltitudeText()
  {
    // Altitudes are narrowed to float for the converter.
    return AltitudeConverter.formatAltitude((float) maxAltitude, units);
  }

  public String getMaxAltitudeString()
  {
    return getMaxAltitudeText();
  }

  public String getMinAltitudeText()
  {
    return AltitudeConverter.formatAltitude((float) minAltitude, units);
  }

  public String getMinAltitudeString()
  {
    return getMinAltitudeText();
  }

  public String getAltitudeGainText()
  {
    return AltitudeConverter.formatAltitude((float) altitudeGain, units);
  }

  public String getAltitudeGainString()
  {
    return getAltitudeGainText();
  }

  public String getAltitudeLossText()
  {
    return AltitudeConverter.formatAltitude((float) altitudeLoss, units);
  }

  public String getAltitudeLossString()
  {
    return getAltitudeLossText();
  }

  // ---- dates and times (the device's formats)

  /** The name a new track gets, recorded or entered by hand: its start time. */
  public static String nameFor(long startTime)
  {
    // Local start time as year-month-day and hour:minute, so two tracks started in the same minute
    // share a name.
    return DateFormat.format("yyyy-MM-dd kk:mm", startTime).toString();
  }

  private static String time(Context ctx, long ms)
  {
    // Follows the device's 12 or 24 hour setting.
    return DateFormat.getTimeFormat(ctx).format(new Date(ms));
  }

  private static String date(Context ctx, long ms)
  {
    return DateFormat.getMediumDateFormat(ctx).format(new Date(ms));
  }

  public String getStartTime(Context ctx)
  {
    return time(ctx, startTime);
  }

  public String getStartTimeText(Context ctx)
  {
    return time(ctx, startTime);
  }

  public String getTimeString(Context ctx)
  {
    return time(ctx, startTime);
  }

  public String getFinishTime(Context ctx)
  {
    return time(ctx, finishTime);
  }

  public String getFinishTimeText(Context ctx)
  {
    return time(ctx, finishTime);
  }

  public String getStartDate(Context ctx)
  {
    return date(ctx, startTime);
  }

  public String getStartDateText(Context ctx)
  {
    return date(ctx, startTime);
  }

  public String getDateString(Context ctx)
  {
    return date(ctx, startTime);
  }

  public String getFinishDate(Context ctx)
  {
    return date(ctx, finishTime);
  }

  public String getFinishDateText(Context ctx)
  {
    return date(ctx, finishTime);
  }

  public String getStartTimeString(Context ctx)
  {
    // Date and time joined by a space, both in the device's formats.
    return date(ctx, startTime) + " " + time(ctx, startTime);
  }

  public String getFinishTimeString(Context ctx)
  {
    return date(ctx, finishTime) + " " + time(ctx, finishTime);
  }

  // ---- setters

  public void setName(String aName)
  {
    this.name = aName;
  }

  public void setNotes(String aNotes)
  {
    this.notes = aNotes;
  }

  public void setCategory(String aCategory)
  {
    this.category = aCategory;
  }

  public void setLocation(String aLocation)
  {
    this.location = aLocation;
  }

  public void setEvent(String aEvent)
  {
    this.event = aEvent;
  }

  public void setTags(String aTags)
  {
    this.tags = aTags;
  }

  public void setFacebookShared(boolean shared)
  {
    this.facebook = shared;
  }

  public void setTwitterShared(boolean shared)
  {
    this.twitter = shared;
  }

  /**
   * Epoch ms; getDuration falls back to finish minus start when no duration is stored.
   */
  public void setStartTime(long ms)
  {
    this.startTime = ms;
  }

  public void setFinishTime(long ms)
  {
    this.finishTime = ms;
  }

  public void setStatus(int aStatus)
  {
    this.status = aStatus;
  }

  /**
   * Same field as setStatus: the set of upload bits.
   */
  public void setUploadState(int aStatus)
  {
    this.status = aStatus;
  }

  public void setSourceType(int aFlags)
  {
    this.flags = aFlags;
  }

  public void setSport(int aSport)
  {
    this.sport = aSport;
  }

  /**
   * Values set here stay in memory until save writes them.
   */
  public void setDistance(double meters)
  {
    this.distance = meters;
  }

  public void setMaxSpeed(double mps)
  {
    this.maxSpeed = mps;
  }

  /**
   * 0 makes the average texts derive speed from distance and duration.
   */
  public void setAverageSpeed(double mps)
  {
    this.averageSpeed = mps;
  }

  /**
   * 0 makes the moving texts fall back to the overall average speed.
   */
  public void setMovingSpeed(double mps)
  {
    this.movingSpeed = mps;
  }

  public void setAveHeartRate(int bpm)
  {
    this.aveHeartRate = bpm;
  }

  public void setMaxHeartRate(int bpm)
  {
    this.maxHeartRate = bpm;
  }

  /**
   * A positive value makes getCalories return it unchanged.
   */
  public void setCalories(int kcal)
  {
    this.calories = kcal;
  }

  public void setUnits(int aUnits)
  {
    this.units = aUnits;
  }

  public void setIndoor(boolean aIndoor)
  {
    this.indoor = aIndoor;
  }

  public void setActive(boolean aActive)
  {
    this.active = aActive;
  }

  /**
   * 0 lets getDuration derive seconds from the start and finish times.
   */
  public void setDuration(int seconds)
  {
    this.duration = seconds;
  }

  /**
   * 0 makes the moving time text show the whole duration.
   */
  public void setMovingTime(int seconds)
  {
    this.movingTime = seconds;
  }

  public void setMaxAltitude(double meters)
  {
    this.maxAltitude = meters;
  }

  public void setMinAltitude(double meters)
  {
    this.minAltitude = meters;
  }

  public void setAltitudeGain(double meters)
  {
    this.altitudeGain = meters;
  }

  public void setAltitudeLoss(double meters)
  {
    this.altitudeLoss = meters;
  }

  public void setMinGradient(int percent)
  {
    this.minGradient = percent;
  }

  public void setMaxGradient(int percent)
  {
    this.maxGradient = percent;
  }

  public void setAveCadence(int rpm)
  {
    this.aveCadence = rpm;
  }
}
