/*
 * Parses small update documents written to temporary files through XmlLoader with a ConfigHandler,
 * checking that each element fills its UpdateInfo field, that broken XML raises LoadException and
 * that a non-numeric version reads as 0.
 */
package com.braretia.android.xml;

import static org.junit.Assert.assertEquals;

import com.braretia.android.xml.model.UpdateInfo;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlLoaderTest
{
  private String write(String xml) throws Exception
  {
    File f = File.createTempFile("update", ".xml");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write(xml);
    w.close();
    // parseUrl takes a URL string, so the temporary file is passed as a file: URL.
    return f.toURI().toURL().toString();
  }

  @Test
  public void updateDocumentFillsUpdateInfo() throws Exception
  {
    UpdateInfo info = new UpdateInfo();
    XmlLoader.parseUrl(write("<?xml version=\"1.0\"?>\n<config>\n  <version>42</version>\n"
        + "  <package>co.fitcloud</package>\n  <message>New version</message>\n"
        + "  <buttonText>Update</buttonText>\n</config>"), new ConfigHandler(info));
    assertEquals(42, info.getVersion());
    assertEquals("co.fitcloud", info.getPackageName());
    assertEquals("New version", info.getMessage());
    assertEquals("Update", info.getButtonText());
  }

  @Test(expected = LoadException.class)
  public void malformedDocumentRaisesLoadException() throws Exception
  {
    // The version element is never closed, so the document is not well-formed.
    XmlLoader.parseUrl(write("<config><version>42</config>"), new ConfigHandler(new UpdateInfo()));
  }

  @Test
  public void versionThatIsNoNumberReadsAsZero() throws Exception
  {
    UpdateInfo info = new UpdateInfo();
    XmlLoader.parseUrl(write("<config><version>x1</version><package>p</package></config>"),
        new ConfigHandler(info));
    // The bad version does not stop parsing: the package after it is still read.
    assertEquals(0, info.getVersion());
    assertEquals("p", info.getPackageName());
  }
}
