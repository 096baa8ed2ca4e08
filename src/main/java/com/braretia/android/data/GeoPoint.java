package com.braretia.android.data;

import android.location.Location;

// A track point placed on the map; every point stored or recorded is one.
public class GeoPoint extends TrackPoint
{
  public void setLatitude(double latitude)
  {
    this.latitude = latitude;
  }

  public void setLongitude(double longitude)
  {
    this.longitude = longitude;
  }

  public double getSkinTemp()
  {
    return skinTemperature;
  }

  public static double distanceBetween(GeoPoint a, GeoPoint b)
  {
    float[] result = new float[1];
    Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
    return result[0];
  }
}
