package com.braretia.android.workout;

// What every stored plan has: its row id, its name and its start time (ms).
public abstract class PlanBase
{
  protected long id;
  protected String label;
  protected long startTime;

  public long getId()
  {
    return id;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public String getLabel()
  {
    return label;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }
}
