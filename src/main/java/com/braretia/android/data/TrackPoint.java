/*
 * Holds one sample of a recorded track as public fields, with getters that return them as stored
 * and setters for only a few. The remaining fields are written directly.
 */
package com.braretia.android.data;

import com.google.android.gms.maps.model.LatLng;

// One recorded sample: metres, m/s, seconds since the start, time in ms.
public class TrackPoint
{
  public long time;
  /**
   * Seconds since the start. Both getElapsedTime and getTimeOffset read this one field.
   */
  public int elapsed;
  public double latitude;
  public double longitude;
  public double altitude;
  public double speed;
  public double distance;
  public double pace;
  public double gradient;
  public int heartRate;
  public int cadence;
  public int power;
  public double breathingRate;
  public double skinTemperature;

  public long getTime()
  {
    return time;
  }

  public int getElapsedTime()
  {
    return elapsed;
  }

  /**
   * Returns the same value as getElapsedTime, so the two names always agree.
   */
  public int getTimeOffset()
  {
    return elapsed;
  }

  public double getLatitude()
  {
    return latitude;
  }

  public double getLongitude()
  {
    return longitude;
  }

  /**
   * Builds a new LatLng on each call, so repeated calls give equal but separate objects.
   */
  public LatLng getLatLng()
  {
    return new LatLng(latitude, longitude);
  }

  /**
   * Delegates to getLatLng and gets the same fresh object.
   */
  public LatLng getPosition()
  {
    return getLatLng();
  }

  public double getAltitude()
  {
    return altitude;
  }

  public double getSpeed()
  {
    return speed;
  }

  public double getDistance()
  {
    return distance;
  }

  public int getHeartRate()
  {
    return heartRate;
  }

  public int getCadence()
  {
    return cadence;
  }

  public double getBreathingRate()
  {
    return breathingRate;
  }

  public double getSkinTemperature()
  {
    return skinTemperature;
  }

  /**
   * The value is in milliseconds, unlike elapsed, which is in seconds.
   */
  public void setTime(long ms)
  {
    this.time = ms;
  }

  public void setElapsedTime(int seconds)
  {
    this.elapsed = seconds;
  }

  public void setDistance(double meters)
  {
    this.distance = meters;
  }

  public void setBreathingRate(double rate)
  {
    this.breathingRate = rate;
  }

  public void setSkinTemperature(double celsius)
  {
    this.skinTemperature = celsius;
  }
}
