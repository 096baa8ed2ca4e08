package com.braretia.android.db;

import com.braretia.android.data.Track;

// Loads a track to race against, with its points already read.
public class LapLoader
{
  private TrackDatabase db;

  public LapLoader(TrackDatabase aDb)
  {
    this.db = aDb;
  }

  public Track loadTrack(TrackDatabase aDb, long id)
  {
    Track track = Track.load(aDb, id);
    if (track != null)
      track.getPoints();
    return track;
  }
}
