/*
 * Checked exception wrapping whatever failure occurred while loading XML.
 */
package com.braretia.android.xml;

public class LoadException extends Exception
{

  public LoadException(Exception e)
  {
    super(e);
  }

}
