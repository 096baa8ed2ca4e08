/*
 * SAX handler that fills an UpdateInfo from the leaf elements version, package, message and
 * buttonText. Text is gathered between element events and given to the matching setter when an
 * element closes.
 */
package com.braretia.android.xml;

import com.braretia.android.xml.model.UpdateInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigHandler extends DefaultHandler {

  private UpdateInfo info;
  /**
   * Cleared at each start tag and appended to in characters, because SAX may split one element's
   * text across several calls.
   */
  private String text = "";
  
  public ConfigHandler(UpdateInfo updateInfo) 
  {
    this.info = updateInfo;
  }

  @Override
  public void characters(char[] ch, int start, int length) {
     text += new String(ch, start, length);
  }

  @Override
  public void endDocument() {
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    // Matching uses localName, which SAX parsers fill reliably only with namespace awareness on,
    // as parseUrl sets it.
    if (localName.equals("version")) {
      // Text that is not a number stores version 0.
      info.setVersion(NumberParser.parseInt(text));
    } else if (localName.equals("package")) {
      info.setPackageName(text);
    } else if (localName.equals("message")) {
      info.setMessage(text);
    } else if (localName.equals("buttonText")) {
      info.setButtonText(text);
    } 
  }

  @Override
  public void startDocument() {
  }

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes)
  {
    text = "";
  }

}
