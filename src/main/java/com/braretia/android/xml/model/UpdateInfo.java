/*
 * A plain holder for the update document, with one getter and one setter per value. VersionChecker
 * reads the version code to decide whether a newer build exists.
 */
package com.braretia.android.xml.model;

// The update document: newest version code, its package, and the dialog's message and button text.
public class UpdateInfo
{
  /**
   * Compared with this build's version code: only a strictly greater value counts as newer, and it
   * is 0 if never set.
   */
  private int version;
  private String packageName;
  private String message;
  private String buttonText;

  public int getVersion()
  {
    return version;
  }

  public void setVersion(int version)
  {
    this.version = version;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public String getButtonText()
  {
    return buttonText;
  }

  public void setButtonText(String buttonText)
  {
    this.buttonText = buttonText;
  }
}
