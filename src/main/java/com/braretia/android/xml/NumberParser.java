/*
 * Parses a decimal int and returns 0 after logging a warning for malformed text.
 */
package com.braretia.android.xml;

import android.util.Log;

public class NumberParser {

    public static int parseInt(String text)
    {
      int result = 0;
      try
      {
        result = Integer.parseInt(text);
      }
      catch (NumberFormatException nfe)
      {
        Log.w("parse exception", text);
      }
      return result;
    }
    
    
}
