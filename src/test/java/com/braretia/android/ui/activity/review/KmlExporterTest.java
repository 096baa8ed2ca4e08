/*
 * Builds a KML document from the same two-point fixture as the GPX test and checks the time span,
 * the name, the gx:Track coordinates and heart-rate array, the HTML stats table and the
 * placemarks. setUp opens the database and loads the stored track fresh; tearDown closes the
 * database after each test. A second test shows that altitudeMode elements appear only for a
 * flying category.
 */
package com.braretia.android.ui.activity.review;

import static com.braretia.android.ui.activity.review.GpxBuilderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class KmlExporterTest {
	Application app;
	TrackDatabase db;
	Track track;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		db = new TrackDatabase(app).open();
		track = Track.queryTrack(db, UploadListActivityTest.store(db, "Run", 0, 2).getId());
	}

	@After
	public void tearDown() {
		db.close();
	}

	@Test
	public void kmlHoldsTheTracksPointsTimesAndStats() {
		Document kml = KmlExporter.createKmlDocument(track, app);
		Element root = kml.getDocumentElement();
		// begin is START (03:04:05Z). end is the finish time START + 2 × 10000 ms, that is
		// 03:04:25Z, ten seconds after the last point.
		assertEquals("2024-01-02T03:04:05Z", text(root, "begin"));
		assertEquals("2024-01-02T03:04:25Z", text(root, "end"));
		// The name joins the category, the 60.0 m distance and, after a slash, the track's total
		// time.
		assertEquals("Running 60.0/" + track.getTotalTime(), text(root, "name"));

		NodeList coords = kml.getElementsByTagName("gx:coord");
		assertEquals(2, coords.getLength());
		// A gx:coord reads longitude, latitude, altitude in that order, so point 1 becomes "-0.12
		// 51.501 21.0".
		assertEquals("-0.12 51.501 21.0", coords.item(1).getTextContent());
		assertEquals("2024-01-02T03:04:15Z", kml.getElementsByTagName("when").item(1).getTextContent());
		// The second SimpleArrayData holds heart rates. Its value at index 1 is point 1's 140 + 1
		// = 141.
		Element heartRates = (Element) kml.getElementsByTagName("gx:SimpleArrayData").item(1);
		assertEquals("heartrate", heartRates.getAttribute("name"));
		assertEquals("141", heartRates.getElementsByTagName("gx:value").item(1).getTextContent());

		// The second description holds the stats as an HTML table. The max heart rate 150 comes
		// from setMaxHeartRate. The fixture's event is empty, and the table has no Event row.
		String info = kml.getElementsByTagName("description").item(1).getTextContent();
		assertTrue(info.contains("Total Time</th>"));
		assertTrue(info.contains("> " + track.getTotalTime() + "</td>"));
		assertTrue(info.contains("> " + track.getAverageSpeedString() + "</td>"));
		assertTrue(info.contains("> 150BPM</td>"));
		assertTrue(info.contains("> Park</td>"));
		assertFalse(info.contains("Event</th>"));

		// The second Folder holds four placemarks. The third is named "Start" plus the start time,
		// and the fourth uses the #time_kml style.
		NodeList marks = ((Element) kml.getElementsByTagName("Folder").item(1)).getElementsByTagName("Placemark");
		assertEquals(4, marks.getLength());
		assertEquals("Start " + track.getStartTimeString(app), text((Element) marks.item(2), "name"));
		assertEquals("#time_kml", text((Element) marks.item(3), "styleUrl"));
		// A Running track gets no altitudeMode element at all.
		assertEquals(0, kml.getElementsByTagName("altitudeMode").getLength());
	}

	@Test
	public void flyingCategoryKeepsRecordedAltitude() {
		track.setCategory("Paragliding");
		// After the category changes to Paragliding, the same track yields five altitudeMode
		// elements.
		Document kml = KmlExporter.createKmlDocument(track, app);
		// the gx:Track and its four statistic placemarks
		assertEquals(5, kml.getElementsByTagName("altitudeMode").getLength());
	}
}
