package com.braretia.util.format;

import com.braretia.common.format.DurationFormat;

// A duration in milliseconds, shown as M:SS or H:MM:SS.
public class Duration extends DurationFormat
{
  public Duration(long millis)
  {
    super(millis);
  }

  public String format()
  {
    return toString();
  }
}
