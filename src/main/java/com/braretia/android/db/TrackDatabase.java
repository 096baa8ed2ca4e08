/*
 * Owns the SQLite file tracks.db through a private SQLiteOpenHelper. The helper creates the tables
 * tracks, points, plans and plan_intervals the first time the file is opened. Callers must call
 * open before getDatabase, which otherwise returns null. close sets the handle back to null.
 * PlanQuery and PlanSaver fetch the handle through getDatabase on every call, so they follow
 * whatever state open and close leave.
 */
package com.braretia.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's store of tracks with their points, and of interval plans.
public class TrackDatabase
{
  private static final String NAME = "tracks.db";
  /**
   * Raising this value makes SQLiteOpenHelper call onUpgrade, which does nothing here, so existing
   * files keep the version-1 schema.
   */
  private static final int VERSION = 1;

  private final Helper helper;
  /**
   * Null before open and after close.
   */
  private SQLiteDatabase database;

  public TrackDatabase(Context context)
  {
    helper = new Helper(context);
  }

  public TrackDatabase open()
  {
    // One at a time: two threads creating the file at once both run onCreate and one fails.
    synchronized (TrackDatabase.class)
    {
      // On first use, getWritableDatabase creates the file and runs onCreate. Later calls open the
      // existing file.
      database = helper.getWritableDatabase();
    }
    return this;
  }

  public void close()
  {
    // Closes the helper's open database. A later open obtains a new handle.
    helper.close();
    database = null;
  }

  public SQLiteDatabase getDatabase()
  {
    return database;
  }

  private static class Helper extends SQLiteOpenHelper
  {
    Helper(Context context)
    {
      // A null cursor factory makes SQLite use its default cursors.
      super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
      // Columns with DEFAULT 0, such as status and active, read as 0 when an insert leaves them
      // out.
      db.execSQL("CREATE TABLE tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, category TEXT,"
          + " notes TEXT, location TEXT, event TEXT, tags TEXT, sport INTEGER, start_time INTEGER,"
          + " finish_time INTEGER, duration INTEGER, moving_time INTEGER, distance REAL, max_speed REAL,"
          + " average_speed REAL, moving_speed REAL, max_altitude REAL, min_altitude REAL,"
          + " altitude_gain REAL, altitude_loss REAL, min_gradient INTEGER, max_gradient INTEGER,"
          + " ave_heart_rate INTEGER, max_heart_rate INTEGER, ave_cadence INTEGER, calories INTEGER,"
          + " units INTEGER, status INTEGER DEFAULT 0, flags INTEGER DEFAULT 0, active INTEGER DEFAULT 0,"
          + " indoor INTEGER DEFAULT 0, facebook INTEGER DEFAULT 0, twitter INTEGER DEFAULT 0)");
      // Index on start_time, for finding or sorting tracks by when they began.
      db.execSQL("CREATE INDEX tracks_start ON tracks(start_time)");
      db.execSQL("CREATE TABLE points (_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id INTEGER NOT NULL,"
          + " time INTEGER, elapsed INTEGER, latitude REAL, longitude REAL, altitude REAL, speed REAL,"
          + " distance REAL, pace REAL, gradient REAL, heart_rate INTEGER, cadence INTEGER, power INTEGER,"
          + " breathing_rate REAL, skin_temp REAL)");
      // The index on (track_id, time) lets one track's points be read in time order without
      // sorting the whole table.
      db.execSQL("CREATE INDEX points_track ON points(track_id, time)");
      db.execSQL("CREATE TABLE plans (_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, plan_type INTEGER,"
          + " selected_index INTEGER, intensity_index INTEGER, interval_count INTEGER, start_time INTEGER,"
          + " last_used INTEGER)");
      // plan_id refers to plans._id without a foreign key, so PlanSaver has to delete interval
      // rows itself.
      db.execSQL("CREATE TABLE plan_intervals (_id INTEGER PRIMARY KEY AUTOINCREMENT, plan_id INTEGER NOT NULL,"
          + " position INTEGER, lower_value INTEGER, upper_value INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
  }
}
