/*
 * Fetches XML over the network and streams it through a SAX parser into a caller's ContentHandler.
 * Any failure on the way comes out as a LoadException. fetchConfig builds a URL from an options
 * name and parses it into a new UpdateInfo.
 */
package com.braretia.android.xml;

import android.util.Log;

import com.braretia.android.Prefs;
import com.braretia.android.xml.model.UpdateInfo;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class XmlLoader  
{
  
  public static void parseUrl(String url, ContentHandler aContentHandler) throws LoadException
  {
    InputSource source;
    if (Prefs.featureDisabled())
      Log.i("XMLLoader", url);
    // Try-with-resources closes the stream whether parsing succeeds or fails.
    try (InputStream stream = new URL(url).openStream()) {
      source = new InputSource(stream);
      SAXParserFactory spf = SAXParserFactory.newInstance();
      // Needed so ConfigHandler gets a filled-in localName.
      spf.setNamespaceAware(true);
      SAXParser sp = spf.newSAXParser();
      XMLReader xr = sp.getXMLReader();
      // external entities are not resolved
      xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      xr.setContentHandler(aContentHandler);
      xr.parse(source);
    } catch (Exception e) {
    	  // Network, parser setup and parse errors are all logged and rethrown as one exception
    	  // type.
    	  Log.e("XMLLoader", "request failed", e);
        throw new LoadException(e);
    }
  }
  
  
  public static UpdateInfo fetchConfig(String options) throws LoadException
  {
    UpdateInfo info = new UpdateInfo();
    ConfigHandler handler = new ConfigHandler(info);
    // The returned info holds only the fields whose elements appeared in the document; the rest
    // keep UpdateInfo's defaults.
    parseUrl("https://config.example/" + options + ".xml", handler);
    return info;
  }
  
  
}
