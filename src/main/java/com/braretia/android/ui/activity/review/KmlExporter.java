/*
 * Builds a KML document as a DOM tree from a recorded track, for viewers that read KML and its gx
 * extension. createKmlDocument does the work from top to bottom. It adds a LookAt camera that
 * frames the track's bounding box and time span, then shared styles, a schema for per-point heart
 * rate and cadence arrays, a folder holding the gx:Track placemark, and a "Track Info" folder with
 * an HTML summary table and point markers. addStyle and addStyleMap append Style and StyleMap
 * elements. addPlacemark appends a point marker whose description comes from buildStatsTable.
 * Placemarks and maps refer to styles by id with a "#" prefix, so each referenced id must be
 * created by one of these calls.
 */
package com.braretia.android.ui.activity.review;

import android.content.Context;

import com.braretia.android.Prefs;
import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;
import com.braretia.android.data.TrackPoint;
import com.braretia.util.format.AltitudeFormatter;
import com.braretia.util.format.DistanceFormatter;
import com.braretia.util.format.SpeedFormatter;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KmlExporter {
	/**
	 * Base address for the marker icons. createKmlDocument appends "/images/" plus the style id
	 * plus ".png", so "speed_kml" resolves to this base followed by "/images/speed_kml.png".
	 */
	private static final String KML_IMAGE_URL_BASE = "http://cdn.example";

	/**
	 * Returns an HTML table with three rows (Speed, Altitude and Distance) for a single point.
	 * addPlacemark uses it as a marker's description. The header and data cells repeat the same
	 * inline styles used by the summary table in createKmlDocument.
	 */
	protected static String buildStatsTable(GeoPoint point, Track track){
		// The track's unit setting is read once and passed to all three formatters, so every row
		// uses the same unit system.
		int units = track.getUnits();

		StringBuilder sb = new StringBuilder();

		sb.append("<table style=\"border-spacing:0; margin: 0 0 0 0px;\tfont-size: 13px; border-collapse:collapse; clear:right;\">");
		sb.append("<tr>");
		sb.append("<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Speed</th>");
		sb.append("<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\">");
		sb.append(SpeedFormatter.format(point.getSpeed(), units));
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Altitude</th>");
		sb.append("<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\">");
		// The altitude is cast to float to match the parameter type of the formatter called here.
		sb.append(AltitudeFormatter.format((float) point.getAltitude(), units));
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Distance</th>");
		sb.append("<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\">");
		sb.append(DistanceFormatter.format(point.getDistance(), units));
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		return sb.toString();
	}

	/**
	 * Returns a new Document on every call and keeps no state between calls. The element order it
	 * produces is: the kml root, then Document, then LookAt with its TimeSpan and camera values,
	 * then name and visibility, then Styles and StyleMaps, then Schema, then the track folder, the
	 * info folder and an empty folder. The track placemark is appended early but gets its styleUrl
	 * and gx:Track only after the info folder is complete.
	 */
	public static Document createKmlDocument(Track track, Context context){
		// Set to true only by the category check below. When true, both the gx:Track and every
		// point placemark get altitudeMode "absolute".
		boolean three_d_altitude_mode = false;
		// ISO-8601 pattern with a literal 'Z'. The GMT zone on the next line makes that suffix
		// correct: 0 millis formats as "1970-01-01T00:00:00Z". The same formatter is used for the
		// TimeSpan bounds and for every per-point when element.
		SimpleDateFormat gxFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		gxFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        // Builder from the factory's default configuration; the factory is not set to be namespace
        // aware.
        try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

        // Lowercases the category and matches substrings, so "Gliding" becomes "gliding", which
        // contains "glid" and enables absolute mode. Any exception, such as a null category making
        // toLowerCase throw, is swallowed and leaves the flag false.
        try{
        	String cat = track.getCategory().toLowerCase();
        	if( cat.contains("fly") || cat.contains("plane") || cat.contains("glid")){
        		three_d_altitude_mode = true;
        	}
        }catch(Exception e){

        }

        // root elements
        Document doc = docBuilder.newDocument();
        // The namespaces are declared as ordinary attributes. Prefixed names such as gx:TimeSpan
        // are created with createElement, so each prefix is simply part of the element name.
        Element rootElement = doc.createElement("kml");
        rootElement.setAttribute("xmlns", "http://www.opengis.net/kml/2.2");
        rootElement.setAttribute("xmlns:gx", "http://www.google.com/kml/ext/2.2");
        doc.appendChild(rootElement);

        Element document = doc.createElement("Document");
        rootElement.appendChild(document);


        // LookAt is the initial camera. It receives the time span first, then longitude, latitude,
        // tilt and range, in that order.
        Element lookat = doc.createElement("LookAt");
        document.appendChild(lookat);

        Element gxTimeSpan = doc.createElement("gx:TimeSpan");
        lookat.appendChild(gxTimeSpan);

        Element begin = doc.createElement("begin");
        // Track start and finish millis, formatted in UTC, bound the time slider for the whole
        // track.
        begin.setTextContent(gxFormat.format(track.getStartMillis()));
        gxTimeSpan.appendChild(begin);

        Element end = doc.createElement("end");
        end.setTextContent(gxFormat.format(track.getFinishMillis()));
        gxTimeSpan.appendChild(end);


        //**** LookAt STUFF ****
        Element longitude = doc.createElement("longitude");
        // Midpoint of the west and east extremes, computed as west + (east - west) / 2. With west
        // -1.0 and east 1.0 this gives -1.0 + 2.0 / 2.0 = 0.0. Concatenating with "" turns the
        // double into its Double.toString text.
        longitude.setTextContent(""+(track.getWestPoint().getLongitude() + (track.getEastPoint().getLongitude() - track.getWestPoint().getLongitude())/ 2.0));
        lookat.appendChild(longitude);

        Element latitude = doc.createElement("latitude");
        // Same midpoint formula applied to latitude: south 50.0 and north 52.0 give 50.0 + 2.0 /
        // 2.0 = 51.0.
        latitude.setTextContent(""+(track.getSouthPoint().getLatitude() + (track.getNorthPoint().getLatitude() - track.getSouthPoint().getLatitude())/ 2.0));
        lookat.appendChild(latitude);

        Element tilt = doc.createElement("tilt");
        // A fixed tilt of 10 degrees from straight down.
        tilt.setTextContent("10");
        lookat.appendChild(tilt);

        /*
         * Get the range
         */
        GeoPoint pt1 = new GeoPoint();
        // Builds the north-east corner of the bounding box from the north point's latitude and the
        // east point's longitude. The next point is the opposite south-west corner.
        pt1.setLatitude(track.getNorthPoint().getLatitude());
        pt1.setLongitude(track.getEastPoint().getLongitude());

        GeoPoint pt2 = new GeoPoint();
        pt2.setLatitude(track.getSouthPoint().getLatitude());
        pt2.setLongitude(track.getWestPoint().getLongitude());

        // The diagonal of the bounding box becomes the camera range, so the camera sits farther
        // away when the track covers more ground.
        double range = GeoPoint.distanceBetween(pt1, pt2);


        Element _range = doc.createElement("range");
        _range.setTextContent(range + "");
        lookat.appendChild(_range);
        //**** END LookAt STUFF ****


        String track_name = "" + track.getCategory() + " " + track.getDistance() + "/" + track.getTotalTime();

        // Name and visibility are set on the Document element itself, after LookAt.
        Element name = doc.createElement("name");
        name.setTextContent(track_name);
        document.appendChild(name);

        Element visibility = doc.createElement("visibility");
        visibility.setTextContent("1");
        document.appendChild(visibility);


        // The five marker styles share icon scale 1.5 and a bottom-centre hot spot. Their ids are
        // the names passed as style_id to addPlacemark further down.
        String scale = "1.5";
        addStyle("speed_kml", 		doc, document, null, null, scale, KML_IMAGE_URL_BASE + "/images/" + "speed_kml" + ".png", 	  true, null, null, null);
        addStyle("distance_kml", 	doc, document, null, null, scale, KML_IMAGE_URL_BASE + "/images/" + "distance_kml" + ".png",  true, null, null, null);
        addStyle("time_kml", 		doc, document, null, null, scale, KML_IMAGE_URL_BASE + "/images/" + "time_kml" + ".png", 	  true, null, null, null);
        addStyle("heart_rate_kml",  doc, document, null, null, scale, KML_IMAGE_URL_BASE + "/images/" + "heart_rate_kml" + ".png",  true, null, null, null);
        addStyle("altitude_kml", 	doc, document, null, null, scale, KML_IMAGE_URL_BASE + "/images/" + "altitude_kml" + ".png",   true, null, null, null);

        // The normal and highlight variants share one icon. The normal variant uses icon scale 0.5
        // and label scale "0", which hides the label. The highlight variant raises both to 1.2.
        addStyle("track_n", 		doc, document, null, null, "0.5", "http://earth.google.com/images/kml-icons/track-directional/track-none.png", false, null, null, "0");
        addStyle("track_h", 		doc, document, null, null, "1.2", "http://earth.google.com/images/kml-icons/track-directional/track-none.png", false, null, null, "1.2");

        // Ties track_n and track_h to the StyleMap id "track". The "#" prefix makes each styleUrl
        // refer to an id inside this document.
        addStyleMap(doc, document, "track", "#"+"track_n", "#"+"track_h");

        // Line color "ffffac59" in both states. The width goes from 6 (normal) to 8 (highlight),
        // and only the highlight variant sets an icon scale.
        addStyle("multiTrack_n", 		doc, document, null, null, null, "http://earth.google.com/images/kml-icons/track-directional/track-0.png", false, "ffffac59", "6", null);
        addStyle("multiTrack_h", 		doc, document, null, null, "1.2", "http://earth.google.com/images/kml-icons/track-directional/track-0.png", false, "ffffac59", "8", null);

        // "multiTrack" is the StyleMap that the track placemark refers to through its styleUrl.
        addStyleMap(doc, document, "multiTrack", "#"+"multiTrack_n", "#"+"multiTrack_h");


        // Because iconUrl is null, addStyle writes only a LineStyle for this id.
        addStyle("lineStyle", 		doc, document, null, null, null, null, false, "ffffac59", "6", null);


        // Declares two int array fields with the id "schema". The SchemaData inside the gx:Track
        // points back to it with "#schema", and its SimpleArrayData names must match "heartrate"
        // and "cadence".
        Element schema = doc.createElement("Schema");
        schema.setAttribute("id", "schema");
        document.appendChild(schema);


        Element simpleArrayField1 = doc.createElement("gx:SimpleArrayField");
        simpleArrayField1.setAttribute("name", "heartrate");
        simpleArrayField1.setAttribute("type", "int");
        schema.appendChild(simpleArrayField1);

        Element displayName1 = doc.createElement("displayName");
        displayName1.setTextContent("Heart Rate");
        simpleArrayField1.appendChild(displayName1);

        Element simpleArrayField2 = doc.createElement("gx:SimpleArrayField");
        simpleArrayField2.setAttribute("name", "cadence");
        simpleArrayField2.setAttribute("type", "int");
        schema.appendChild(simpleArrayField2);

        Element displayName2 = doc.createElement("displayName");
        displayName2.setTextContent("Cadence");
        simpleArrayField2.appendChild(displayName2);

        // First folder. It holds the name, the usage hint, the track placemark and, later, a
        // visibility element.
        Element elFolder = doc.createElement("Folder");
        document.appendChild(elFolder);

        Element elFolderName = doc.createElement("name");
        elFolderName.setTextContent("Open this folder");
        elFolder.appendChild(elFolderName);

        Element elFolderDescription = doc.createElement("description");
        // HTML hint text. setTextContent stores it as text, so the markup is escaped when the tree
        // is serialized, and readers unescape it before rendering the description.
        String description =	  "<p>For charts: Right click track, then select \"Show Elevation Profile\"</p>" +
        					"<p>For track replay: Left click and then \"Play Tour\" icon</p>";

        elFolderDescription.setTextContent(description);
        elFolder.appendChild(elFolderDescription);

        /*
         * PLACEMARK FOR TRACK, THE LINE THROUGH THE CLOUDS SHOWING THE SPORTS ACTIVITY
         */
         Element placemark = doc.createElement("Placemark");
         // The placemark is attached now but only gets its name at this point. Its styleUrl and
         // gx:Track are appended after the info folder is built, giving the child order name,
         // styleUrl, gx:Track.
         elFolder.appendChild(placemark);

         Element placemarkName = doc.createElement("name");
         placemarkName.setTextContent(track_name);
         placemark.appendChild(placemarkName);

         // The info folder is appended directly to Document as a sibling of the track folder. It
         // receives the summary description and the four point markers.
         Element infoFolder = doc.createElement("Folder");
         document.appendChild(infoFolder);

         Element infoFolderName = doc.createElement("name");
         infoFolderName.setTextContent("Track Info");
         infoFolder.appendChild(infoFolderName);

         Element infoFolderDescription = doc.createElement("description");
         // The summary starts with a paragraph holding the track name, followed by a table. Every
         // row is a th label and a td value with a leading space, using the same inline styles as
         // buildStatsTable.
         String info = "<p>"+track_name+"</p>" +
        		 "<table style=\"border-spacing:0; margin: 0 0 0 0px;\tfont-size: 13px; border-collapse:collapse; clear:right;\">" +
	 	         "<tr>"+
		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Category</th>" +
		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> " + track.getCategory()+"</td>"+
		         "</tr>";


         // Calling isEmpty requires that getEvent and getLocation below return non-null values.
         // The Event and Location rows are added only when the values are non-empty.
         if (track.getEvent().isEmpty() == false) {
        	 info += "<tr>"+
    		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Event</th>" +
    		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getEvent()+"</td>"+
    		         "</tr>";

         }

          if (track.getLocation().isEmpty() == false) {
        	 info += "<tr>"+
    		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Location</th>" +
    		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getLocation()+"</td>"+
    		         "</tr>";
         }

           // The tags value is added only when non-empty and is inserted through string
           // concatenation, so its toString text is what appears.
           if (track.getTags().isEmpty() == false) {
				 info += "<tr>"+
				     "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Tags</th>" +
				     "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getTags()+"</td>"+
				     "</tr>";
          }
         // Notes are only null-checked, so an empty notes string still produces a Notes row with a
         // blank cell.
         if (track.getNotes() != null) {
        	 info += "<tr>"+
    		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Notes</th>" +
    		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getNotes()+"</td>"+
                     "</tr>";
          }

         // These timing, distance, speed and pace rows are always added, whatever the category or
         // sensor data.
         info += "<tr>"+
		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Total Time</th>" +
		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getTotalTime()+"</td>"+
		         "</tr>";

         info += "<tr>"+
		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Moving Time</th>" +
		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getMovingTime()+"</td>"+
		         "</tr>";

         info += "<tr>"+
		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Distance</th>" +
		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getDistance()+"</td>"+
		         "</tr>";

         info += "<tr>"+
		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Start</th>" +
		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getStartTimeString(context)+"</td>"+
		         "</tr>";

         info += "<tr>"+
		         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Finish</th>" +
		         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getFinishTimeString(context)+"</td>"+
		         "</tr>";

       info += "<tr>"+
	         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Max Speed</th>" +
	         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getMaxSpeedString()+"</td>"+
	         "</tr>";

       info += "<tr>"+
	         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Ave Speed</th>" +
	         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getAverageSpeedString()+"</td>"+
	         "</tr>";

       info += "<tr>"+
	         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Ave Pace</th>" +
	         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getAveragePaceString()+"</td>"+
	         "</tr>";

        info += "<tr>"+
	         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Ave Moving Speed</th>" +
	         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getAverageMovingSpeedString()+"</td>"+
	         "</tr>";

        info += "<tr>"+
	         "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Ave Moving Pace</th>" +
	         "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getAverageMovingPaceString()+"</td>"+
	         "</tr>";

        // The three heart-rate rows appear only when a maximum above zero was recorded. "BPM" is
        // appended without a space, so 172 shows as "172BPM".
        if( track.getMaxHeartRate() > 0 ){

        	info+= "<tr>"+
    		       "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Max Heart Rate</th>" +
     		       "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getMaxHeartRate()+"BPM</td>"+
    		       "</tr>";

			info+= "<tr>"+
					"<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Ave Heart Rate</th>" +
					"<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getAverageHeartRate()+"BPM</td>"+
					"</tr>";

			info +=  "<tr>"+
					"<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Total Beats</th>" +
					"<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getTotalBeats()+"</td>"+
					"</tr>";
        }

		// Calories use the user's stored weight, age and a male flag. "M".equals(...) is true only
		// for exactly "M", and it returns false rather than throwing when the stored value is null
		// or "m".
		int user_age = Prefs.getUserAge(context);
		info +=  "<tr>"+
				"<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Calories</th>" +
				"<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getCalories(Prefs.getUserWeight(context), user_age, "M".equals(Prefs.getUserSex(context)))+"</td>"+
				"</tr>";
        info += 	"<tr>"+
        	      "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Max Altitude</th>" +
        	      "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getMaxAltitudeString()+"</td>"+
        	      "</tr>";

        info += 	"<tr>"+
        	      "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Min Altitude</th>" +
        	      "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getMinAltitudeString()+"</td>"+
        	      "</tr>";

        info += 	"<tr>"+
        	      "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Altitude Gain</th>" +
        	      "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getAltitudeGainString()+"</td>"+
        	      "</tr>";

        info += 	"<tr>"+
        	      "<th style=\"border-bottom: 1px solid #CCCCCC; background: #fff; font-weight:bold; text-align:left;\tmargin-left:3%;\tpadding: 4px 4px 4px 4px;\">Altitude Loss</th>" +
        	      "<td style=\"border-bottom: 1px solid #CCCCCC; background: #fff; text-align:left; margin-left:3%; padding: 2px 2px 2px 4px;\tvertical-align:top;\"> "+track.getAltitudeLossString()+"</td>"+
        	      "</tr>";

        // Closes the table. The next line adds the footer paragraph.
        info += "</table>";

        info+="<p>created by <a href=\"http://tracker.example\">tracker.example</a><p>";
        // The whole HTML summary is stored as text, so it is escaped the same way as the folder
        // hint above.
        infoFolderDescription.setTextContent(info);
        infoFolder.appendChild(infoFolderDescription);

        // This visibility element goes into the first folder, after the track placemark, not into
        // the placemark itself.
        Element placemarkVisibility = doc.createElement("visibility");
        placemarkVisibility.setTextContent("1");
        elFolder.appendChild(placemarkVisibility);

        Element elPhotoFolder = doc.createElement("Folder");
        document.appendChild(elPhotoFolder);

        // Four markers go into the info folder. addPlacemark skips any null point, so a track
        // without a max-altitude point simply has no such marker. Start and finish share the
        // "time_kml" style.
        addPlacemark(doc, infoFolder, track.getMaxSpeedPoint(), 	"Max Speed " + track.getMaxSpeedString(), track, 			"speed_kml", 		three_d_altitude_mode);
        addPlacemark(doc, infoFolder, track.getMaxAltitudePoint(), 	"Max Altitude " + track.getMaxAltitudeString(), track, 		"altitude_kml", 	three_d_altitude_mode);
        addPlacemark(doc, infoFolder, track.getStartPoint(), 		"Start " + track.getStartTimeString(context), track, 		"time_kml", 		three_d_altitude_mode);
        addPlacemark(doc, infoFolder, track.getFinishPoint(), 		"Finish " + track.getFinishTimeString(context), track, 		"time_kml", 		three_d_altitude_mode);

        // Points the track line at the "multiTrack" StyleMap defined above.
        Element placemarkStyle = doc.createElement("styleUrl");
        placemarkStyle.setTextContent("#" + "multiTrack");
        placemark.appendChild(placemarkStyle);

        Element gxTrack = doc.createElement("gx:Track");
        placemark.appendChild(gxTrack);
        // Only flying-type categories get absolute altitude. Otherwise the KML default,
        // clampToGround, applies to the line.
        if( three_d_altitude_mode ){
        	Element altitudeMode = doc.createElement("altitudeMode");
            altitudeMode.setTextContent("absolute");
            gxTrack.appendChild(altitudeMode);
        }

         // ExtendedData comes before the samples. Both value arrays start empty and are filled
         // inside the loop below.
         Element extendedData = doc.createElement("ExtendedData");
         gxTrack.appendChild(extendedData);

         Element schemaData = doc.createElement("SchemaData");
         schemaData.setAttribute("schemaUrl", "#schema");
         extendedData.appendChild(schemaData);

         Element gxCadence = doc.createElement("gx:SimpleArrayData");
         gxCadence.setAttribute("name", "cadence");
         schemaData.appendChild(gxCadence);

         Element gxHr = doc.createElement("gx:SimpleArrayData");
         gxHr.setAttribute("name", "heartrate");
         schemaData.appendChild(gxHr);

         // Each point adds one cadence value, one heart-rate value, one gx:coord and one when.
         // That keeps all four sequences the same length, so entry i of each array describes point
         // i. The coord and when children of gx:Track are interleaved.
         Collection<TrackPoint> points = track.getPoints();

         Iterator<TrackPoint> iter = points.iterator();

         while(iter.hasNext()) {
        	 TrackPoint pt = iter.next();

        	 Element cadences = doc.createElement("gx:value");
             cadences.setTextContent(pt.getCadence()+"");
             gxCadence.appendChild(cadences);

             Element hrs = doc.createElement("gx:value");
             hrs.setTextContent(pt.getHeartRate()+"");
             gxHr.appendChild(hrs);

             Element coord = doc.createElement("gx:coord");
             // gx:coord separates longitude, latitude and altitude with spaces, whereas Point
             // coordinates in addPlacemark use commas.
             coord.setTextContent(pt.getLongitude() + " " +  pt.getLatitude() + " " + pt.getAltitude());
             gxTrack.appendChild(coord);

             Element when = doc.createElement("when");
             // Each point time is formatted with the same UTC formatter used for the TimeSpan, so
             // the samples fall between the begin and end values.
             when.setTextContent(gxFormat.format(pt.getTime()));
             gxTrack.appendChild(when);

         }

         // The tree is complete at this point and the caller owns it.
         return doc;
	}

	/**
	 * Appends a Style with the given id. An IconStyle is written only when iconUrl is non-null,
	 * with its children in the order color, colorMode, hotSpot, scale, Icon. A LineStyle is
	 * written when width or lineStyleColor is set, and a LabelStyle when labelScale is set. If
	 * every optional argument is null, the Style is empty.
	 */
	protected static void addStyle(String styleId, Document doc, Element document, String color, String colorMode, String scale, String iconUrl, boolean createHotSpot, String lineStyleColor, String width, String labelScale){
		Element style = doc.createElement("Style");
	    document.appendChild(style);
	    // Setting the id after the element is appended has the same effect as setting it before.
	    style.setAttribute("id", styleId);
	    //<IconStyle>
	    if( iconUrl != null ){
	    	Element iconStyle = doc.createElement("IconStyle");
	    	style.appendChild(iconStyle);
	    	if( color != null ){
	    		Element _color = doc.createElement("color");
	    		_color.setTextContent(color);
	    		iconStyle.appendChild(_color);
	    	}
	    	if( colorMode != null ){
	    		Element _colorMode = doc.createElement("colorMode");
	    		_colorMode.setTextContent(colorMode);
	    		iconStyle.appendChild(_colorMode);
	    	}
	    	// x 0.5 and y 0 in fraction units anchor the icon's bottom-centre on the coordinate.
	    	if( createHotSpot ){
	    		Element hotSpot = doc.createElement("hotSpot");
	    		hotSpot.setAttribute("x", "0.5");
	    		hotSpot.setAttribute("y", "0");
	    		hotSpot.setAttribute("xunits", "fraction");
	    		hotSpot.setAttribute("yunits", "fraction");
	    		iconStyle.appendChild(hotSpot);
	    	}
	    	if( scale != null ){
	    		Element _scale = doc.createElement("scale");
	    		_scale.setTextContent(scale);
	    		iconStyle.appendChild(_scale);
	    	}

	    	Element icon = doc.createElement("Icon");
	    	iconStyle.appendChild(icon);

	    	Element href = doc.createElement("href");
	    	href.setTextContent(iconUrl);
	    	icon.appendChild(href);
	    }
	    //<LineStyle>
	    if( width != null ||  lineStyleColor != null){
	    	// The call for "lineStyle" passes both a color and a width, so it gets both children.
	    	// A call with only one of them gets only that child.
	    	Element lineStyle = doc.createElement("LineStyle");
		    style.appendChild(lineStyle);
		    if( lineStyleColor != null ){
		    	Element _lineStyleColor = doc.createElement("color");
		    	_lineStyleColor.setTextContent(lineStyleColor);
			    lineStyle.appendChild(_lineStyleColor);
		    }
		    if( width != null ){
		    	Element _lineStyleWidth = doc.createElement("width");
		    	_lineStyleWidth.setTextContent(width);
			    lineStyle.appendChild(_lineStyleWidth);
		    }
	    }

	    //<LabelStyle>
	    if( labelScale != null ){
		   // A scale of "0", as passed for track_n, shrinks the label to nothing. "1.2" enlarges
		   // it.
		   Element labelStyle = doc.createElement("LabelStyle");
		   style.appendChild(labelStyle);
		   Element labelScaleElement = doc.createElement("scale");
		   labelScaleElement.setTextContent(labelScale);
		   labelStyle.appendChild(labelScaleElement);
	    }

	}

	/**
	 * Does nothing when geoPoint is null. Otherwise it appends a Placemark with a name, an
	 * optional placemark-level altitudeMode, a styleUrl of "#" plus style_id, a buildStatsTable
	 * description and a Point.
	 */
	protected static void addPlacemark(Document doc, Element placeMarkFolder, GeoPoint geoPoint, String name, Track track, String style_id, boolean altitudeModeAbsolute){
		if( geoPoint != null ){
			// The stats table is built from the point's own speed, altitude and distance, so each
			// marker shows the values at that spot.
			String description = buildStatsTable(geoPoint, track);
	        Element placeMarkElement = doc.createElement("Placemark");
	        placeMarkFolder.appendChild(placeMarkElement);

	        Element placeMarkName = doc.createElement("name");
	        placeMarkName.setTextContent(name);
	        placeMarkElement.appendChild(placeMarkName);

	        if( altitudeModeAbsolute ){
		        Element altitudeMode = doc.createElement("altitudeMode");
		        altitudeMode.setTextContent("absolute");
		        placeMarkElement.appendChild(altitudeMode);
	        }

	        Element styleUrl = doc.createElement("styleUrl");
	        styleUrl.setTextContent("#"+style_id);
	        placeMarkElement.appendChild(styleUrl);

	        Element placeMarkDescription = doc.createElement("description");
	        placeMarkDescription.setTextContent(description);
	        placeMarkElement.appendChild(placeMarkDescription);

	        Element placeMarkPoint = doc.createElement("Point");
	        placeMarkElement.appendChild(placeMarkPoint);

	        StringBuffer sb = new StringBuffer();
	        // Writes one comma-separated tuple followed by a space. Longitude -0.12, latitude 51.5
	        // and altitude 30.0 give "-0.12,51.5,30.0 ".
	        sb.append(geoPoint.getLongitude() + "," +  geoPoint.getLatitude() + "," + geoPoint.getAltitude() + " ");

	        Element coordinates = doc.createElement("coordinates");
	        coordinates.setTextContent(sb.toString());
	        placeMarkPoint.appendChild(coordinates);
		}
	}

	/**
	 * Appends a StyleMap with two Pairs, "normal" then "highlight". The URLs are written exactly
	 * as given, so callers pass "#" plus an id that an earlier addStyle call created.
	 */
	protected static void addStyleMap(Document doc, Element document, String id, String normalUrl, String highlightUrl){
		Element styleMap = doc.createElement("StyleMap");
	    document.appendChild(styleMap);
	    styleMap.setAttribute("id", id);

	    Element keyPair1 = doc.createElement("Pair");
	    styleMap.appendChild(keyPair1);

	    Element key1 = doc.createElement("key");
	    key1.setTextContent("normal");
	    keyPair1.appendChild(key1);

	    Element keyStyle1 = doc.createElement("styleUrl");
	    keyStyle1.setTextContent(normalUrl);
	    keyPair1.appendChild(keyStyle1);

	    Element keyPair2 = doc.createElement("Pair");
	    styleMap.appendChild(keyPair2);

	    Element key2 = doc.createElement("key");
	    key2.setTextContent("highlight");
	    keyPair2.appendChild(key2);

	    Element keyStyle2 = doc.createElement("styleUrl");
	    keyStyle2.setTextContent(highlightUrl);
	    keyPair2.appendChild(keyStyle2);
	}
}
