/*
 * Builds a GPX document from a two-point track made by UploadListActivityTest.store and checks the
 * metadata block and every field of the second trackpoint. The expected values follow from the
 * fixture: point i lies 0.001 degrees further north, 1 m higher, 10 s later and 30 m further
 * along, with heart rate 140 + i. The calorie, start and finish texts are computed through the
 * same Track methods and Prefs, so the test does not fix them by hand.
 */
package com.braretia.android.ui.activity.review;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class GpxBuilderTest {
	/**
	 * Returns the text of the first element below parent with that tag. Getting the text of the
	 * missing node throws when no such element exists. KmlExporterTest uses it too.
	 */
	static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent();
	}

	@Test
	public void gpxHoldsTheTracksPointsTimesAndStats() {
		Application app = RuntimeEnvironment.getApplication();
		TrackDatabase db = new TrackDatabase(app).open();
		Track track = Track.queryTrack(db, UploadListActivityTest.store(db, "Run", 0, 2).getId());
		Document gpx = GpxBuilder.buildGpx(track, app);
		db.close();

		Element meta = (Element) gpx.getElementsByTagName("metadata").item(0);
		assertEquals("Running", text(meta, "category"));
		// The fixture stores points × 30.0 m, so two points give 60.0.
		assertEquals("60.0", text(meta, "distance"));
		boolean male = "M".equals(Prefs.getUserSex(app));
		assertEquals("" + track.getCalories(Prefs.getUserWeight(app), Prefs.getUserAge(app), male), text(meta, "calories"));
		assertEquals(track.getStartTime(app), text(meta, "start"));
		assertEquals(track.getFinishTime(app), text(meta, "finish"));
		assertEquals("Park", text(meta, "location"));

		NodeList points = gpx.getElementsByTagName("trkpt");
		assertEquals(2, points.getLength());
		Element second = (Element) points.item(1);
		// The second point has i = 1: latitude 51.5 + 0.001 = 51.501, altitude 20 + 1 = 21.0,
		// heart rate 141, distance 30.0, and time START + 10 s, which is 03:04:15Z.
		assertEquals("51.501", second.getAttribute("lat"));
		assertEquals("-0.12", second.getAttribute("lon"));
		assertEquals("21.0", text(second, "ele"));
		assertEquals("141", text(second, "gpxtpx:hr"));
		assertEquals("80", text(second, "gpxtpx:cad"));
		assertEquals("30.0", text(second, "gpxdata:distance"));
		// The stored skin temperature is 36.57 and is written as 36.6. No breathing rate was set,
		// and no breathingRate element is written.
		assertEquals("36.6", text(second, "skinTemp"));
		assertEquals(0, second.getElementsByTagName("breathingRate").getLength());
		assertEquals("2024-01-02T03:04:15Z", text(second, "time"));
	}
}
