/*
 * Turns a recorded track into a GPX DOM document: a gpx root with namespace attributes, a metadata
 * block with track summary values and a calorie figure from the user's profile, then one trk with
 * a single trkseg holding a trkpt for each point. buildGpx creates the document and both number
 * formatters once and hands them to appendTrackPoint for every point, so the formatters are shared
 * across the loop. The Document is only built in memory; nothing here writes it out.
 */
package com.braretia.android.ui.activity.review;

import android.content.Context;

import com.braretia.android.Prefs;
import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A builder that handles conversion of track data to GPX export format.
 */
public class GpxBuilder {
	/**
	 * Builds the document in one pass: metadata children appear in the order they are appended,
	 * and trkpt elements keep the order of track.getPoints().
	 */
	public static Document buildGpx(Track track, Context context) {
		// The US locale fixes "." as the decimal separator whatever the device locale is. The
		// pattern keeps up to nine fraction digits and drops trailing zeros, so 52.5200000 is
		// written as "52.52".
		DecimalFormat latLngFmt = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		latLngFmt.applyPattern("###.#########");
		// Sensor values keep at most one fraction digit and no trailing zero: 18.0 is written as
		// "18" and 36.74 as "36.7".
		DecimalFormat dataFmt = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
		dataFmt.applyPattern("##.#");
			
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
			 
		// root elements
		Document doc = docBuilder.newDocument();
		Element rootElement = doc.createElement("gpx");
		// The document is built without namespace awareness, so these prefix declarations are
		// plain attributes, and prefixed names such as gpxtpx:hr later on are ordinary element
		// names that rely on them when the XML is read back.
		rootElement.setAttribute("xmlns", "http://www.topografix.com/GPX/1/1");	
		rootElement.setAttribute("creator", "http://exporter.example");
		rootElement.setAttribute("version", "1.0");
		rootElement.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
		rootElement.setAttribute("xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd");
		rootElement.setAttribute("xmlns:gpxtpx", "http://www.garmin.com/xmlschemas/TrackPointExtension/v1");
		rootElement.setAttribute("xmlns:gpxx", "http://www.garmin.com/xmlschemas/GpxExtensions/v3");
		rootElement.setAttribute("xmlns:gpxdata", "http://www.cluetrust.com/XML/GPXDATA/1/0");
		doc.appendChild(rootElement);
		
		// metadata
		Element metaElement = doc.createElement("metadata");
		rootElement.appendChild(metaElement);
		
		Element linkElement = doc.createElement("link");
		linkElement.setAttribute("href", "http://exporter.example");
		linkElement.setTextContent("exporter.example");
		metaElement.appendChild(linkElement);
		
		Element categoryElement = doc.createElement("category");
		categoryElement.setTextContent(track.getCategory());
		metaElement.appendChild(categoryElement);
		
		Element distanceElement = doc.createElement("distance");
		// Concatenating with "" writes the value in Java's default string form, unlike the
		// coordinates, which go through the formatters.
		distanceElement.setTextContent(track.getDistance() + "");
		metaElement.appendChild(distanceElement);
		
		int weight = Prefs.getUserWeight(context);
		int age = Prefs.getUserAge(context);
		// Any stored sex other than exactly "M", null included, counts as not male in the calorie
		// formula.
		boolean is_male = ("M".equals(Prefs.getUserSex(context)));
		
		Element caloriesElement = doc.createElement("calories");
		caloriesElement.setTextContent(track.getCalories(weight, age, is_male) + "");
		metaElement.appendChild(caloriesElement);
		
		Element startTimeElement = doc.createElement("start");
		startTimeElement.setTextContent(track.getStartTime(context) + "");
		metaElement.appendChild(startTimeElement);
		
		Element finishTimeElement = doc.createElement("finish");
		finishTimeElement.setTextContent(track.getFinishTime(context) + "");
		metaElement.appendChild(finishTimeElement);
		
		Element locationElement = doc.createElement("location");
		locationElement.setTextContent(track.getLocation());
		metaElement.appendChild(locationElement);
		
		Element eventElement = doc.createElement("event");
		eventElement.setTextContent(track.getEvent());
		metaElement.appendChild(eventElement);
		
		Element tagsElement = doc.createElement("tags");
		tagsElement.setTextContent(track.getTags());
		metaElement.appendChild(tagsElement);
		
		// track
		Element trackElement = doc.createElement("trk");
		rootElement.appendChild(trackElement);
		
		Element segmentElement = doc.createElement("trkseg");
		trackElement.appendChild(segmentElement);
		
		// Every element of getPoints is cast to GeoPoint, so a point of another TrackPoint subtype
		// throws ClassCastException.
		for (TrackPoint point : track.getPoints()) {			
			appendTrackPoint(latLngFmt, dataFmt, doc, segmentElement, (GeoPoint) point);
		}
		
		return doc;
	}
	
	/**
	 * Appends the track point as a child element of the parent element.
	 * 
	 * @param doc the document to which the point will be added
	 * @param parent the <code>Element</code> to which the child point should be added
	 * @param point the point to add
	 */
	protected static void appendTrackPoint(DecimalFormat latLngFmt, DecimalFormat dataFmt, Document doc, Element parent, GeoPoint point) {	
        // A new formatter is made for each point. The GMT zone makes every time UTC, which the
        // literal Z in the pattern marks.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
           
        // A null point adds nothing, so the output can hold fewer trkpt elements than the track
        // has points.
        if (point != null) {
        	Element pointElement = doc.createElement("trkpt");
			parent.appendChild(pointElement);

        	pointElement.setAttribute("lat", latLngFmt.format(point.getLatitude()));
        	pointElement.setAttribute("lon", latLngFmt.format(point.getLongitude()));  
        	
        	Element eleElement = doc.createElement("ele");
        	eleElement.setTextContent(point.getAltitude() + "");
        	pointElement.appendChild(eleElement);
        	
        	// Time follows ele, the order the GPX schema gives a trkpt's elements.
        	Element timeElement = doc.createElement("time");
        	timeElement.setTextContent(sdf.format(point.getTime()));
        	pointElement.appendChild(timeElement);
        	
        	// Heart rate, cadence and per-point distance are always written, zeros included;
        	// distance uses the gpxdata prefix yet sits inside the gpxtpx extension element.
        	Element extensionsElement = doc.createElement("extensions");
        	Element trackPointExtensionsElement = doc.createElement("gpxtpx:TrackPointExtension");
        	extensionsElement.appendChild(trackPointExtensionsElement);
        	
        	Element hrElement = doc.createElement("gpxtpx:hr");
        	hrElement.setTextContent(point.getHeartRate() + "");
        	trackPointExtensionsElement.appendChild(hrElement);
        	
        	Element cadenceElement = doc.createElement("gpxtpx:cad");
        	cadenceElement.setTextContent(point.getCadence() + "");
        	trackPointExtensionsElement.appendChild(cadenceElement);
        	
        	Element distanceElement = doc.createElement("gpxdata:distance");
        	distanceElement.setTextContent(point.getDistance() + "");
        	trackPointExtensionsElement.appendChild(distanceElement);
        	// extensions is attached after its children are built and before the optional sensor
        	// elements, so those follow it as direct children of trkpt.
        	pointElement.appendChild(extensionsElement);
        	
        	// Breathing rate and skin temperature are written only when positive; a zero or
        	// negative reading leaves the element out.
        	if (point.getBreathingRate() > 0) {
	        	Element breathingRateElement = doc.createElement("breathingRate");
	        	breathingRateElement.setTextContent(dataFmt.format(point.getBreathingRate()));
	        	pointElement.appendChild(breathingRateElement);
        	}
        	
        	if (point.getSkinTemp() > 0) {
	        	Element skinTempElement = doc.createElement("skinTemp");
	        	skinTempElement.setTextContent(dataFmt.format(point.getSkinTemp()));
	        	pointElement.appendChild(skinTempElement);
        	}
        }
	}
}
