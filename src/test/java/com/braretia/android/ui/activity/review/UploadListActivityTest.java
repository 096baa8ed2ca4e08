/*
 * Robolectric tests of exporting stored tracks as GPX and KML files to the local, Dropbox and
 * Drive targets through UploadListActivity and UploadService. setUp routes AsyncTask work onto a
 * paused executor, so background work runs only when finishLoading calls runAll. A normal run goes
 * through upload: open sets the target and starts the list activity, createStartedService builds
 * the service from the intent the activity sent, a start command is delivered, and finishLoading
 * runs the queued work. The tests then look for the written files, the new upload status of each
 * track and the state of the list.
 */
package com.braretia.android.ui.activity.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import co.fitcloud.R;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadListActivityTest {
	static final long START = 1704164645000L; // 2024-01-02T03:04:05Z

	Application app;
	TrackDatabase db;
	PausedExecutorService background;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The static service field is cleared so that a service from an earlier test is not picked
		// up by this one.
		UploadServiceHelper.service = null;
		background = new PausedExecutorService();
		// With the executor overridden, an AsyncTask only queues its work; nothing runs until
		// background.runAll().
		ShadowPausedAsyncTask.overrideExecutor(background);
		db = new TrackDatabase(app).open();
	}

	@After
	public void tearDown() {
		db.close();
		// Shutting the executor down drops anything a test left queued.
		background.shutdown();
	}

	/** Stores a finished track with the given upload status and points 10 s / 30 m apart. */
	static Track store(TrackDatabase db, String name, int status, int points) {
		// Point i gets latitude 51.5 + 0.001 × i, altitude 20 + i, time START + 10 s × i, distance
		// 30 × i m and heart rate 140 + i. For two points that gives a track distance of 60.0 and
		// a finish 20 s after START, ten seconds past the last point.
		Track track = new Track(db);
		track.setName(name);
		track.setCategory("Running");
		track.setLocation("Park");
		// Event and tags are set to empty strings. The KML test checks that an empty event adds no
		// Event row.
		track.setEvent("");
		track.setTags("");
		track.setStartTime(START);
		track.setFinishTime(START + points * 10000L);
		track.setDistance(points * 30.0);
		track.setMaxHeartRate(150);
		track.setStatus(status);
		track.save();
		for (int i = 0; i < points; i++) {
			GeoPoint p = new GeoPoint();
			p.setLatitude(51.5 + i * 0.001);
			p.setLongitude(-0.12);
			p.altitude = 20 + i;
			p.time = START + i * 10000L;
			p.elapsed = i * 10;
			p.distance = i * 30.0;
			p.speed = 3.0;
			p.heartRate = 140 + i;
			p.cadence = 80;
			p.skinTemperature = 36.57;
			track.addPoint(p);
		}
		return track;
	}

	public static File local(String file) {
		// Local exports are looked up under the public Documents directory.
		return in(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), file);
	}

	File dropbox(String file) {
		return in(new File(app.getFilesDir(), "dropbox"), file);
	}

	File drive(String file) {
		return in(new File(app.getFilesDir(), "drive"), file);
	}

	/** The file in the folder that the upload names after the file's type (e.g. "...gpx"). */
	static File in(File base, String file) {
		// The type is the text after the last dot, so "Box run.gpx" gives "gpx", and the file is
		// looked for in the first subfolder whose name ends with it, such as "TrailSync gpx". When
		// the base is missing or no folder matches, the file directly under base is returned, and
		// that file then normally does not exist.
		String type = file.substring(file.lastIndexOf('.') + 1);
		File[] folders = base.listFiles();
		if (folders != null)
			for (File folder : folders)
				if (folder.isDirectory() && folder.getName().endsWith(type))
					return new File(folder, file);
		return new File(base, file);
	}

	static int count(File xml, String tag) throws Exception {
		// Parses the file as XML and counts the elements with that tag name. Parsing fails if the
		// file was not written.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName(tag).getLength();
	}

	/** Opens the upload list as the review/history screens do; the service starts as Android would start it. */
	UploadListActivity open(String target, long trackId) {
		// The target is stored in Prefs before the activity is created. Tests pass track id 0 to
		// upload all pending tracks instead of one.
		Prefs.setSaveTo(target, app);
		Intent intent = new Intent(app, UploadListActivity.class).putExtra("trackid", (int) trackId);
		return Robolectric.buildActivity(UploadListActivity.class, intent).setup().get();
	}

	ServiceController<UploadService> createStartedService() {
		// The test fails unless the activity asked to start UploadService. The service is only
		// created here, so a test can still act before startCommand.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(UploadService.class, started).create();
	}

	void finishLoading() {
		background.runAll();
		// Running the background tasks and then idling the main looper lets the results they
		// posted reach the activity before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	UploadListActivity upload(String target, long trackId) {
		UploadListActivity activity = open(target, trackId);
		// startCommand is given flags 0 and start id 1.
		createStartedService().startCommand(0, 1);
		finishLoading();
		return activity;
	}

	int status(Track track) {
		return Track.queryTrack(db, track.getId()).getStatus();
	}

	void assertListDone(UploadListActivity activity) {
		// A finished upload leaves the list empty, finishes the activity and sends a TrackChange
		// broadcast.
		assertEquals(0, activity.getListAdapter().getCount());
		assertTrue(activity.isFinishing());
		assertTrue(sentTrackChange(app));
	}

	static boolean sentTrackChange(Application app) {
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			// Only the action is compared. Any broadcast with action TrackChange counts.
			if ("TrackChange".equals(sent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void uploadsOneTrackToLocalFolder() throws Exception {
		Track track = store(db, "Local run", 4, 3);
		// The second track is stored too, to show that a single-track upload leaves other pending
		// tracks alone.
		store(db, "Other run", 0, 2);
		UploadListActivity activity = upload("local", track.getId());
		assertEquals(3, count(local("Local run.gpx"), "trkpt"));
		assertEquals(3, count(local("Local run.kml"), "gx:coord"));
		assertFalse(local("Other run.gpx").exists());
		// The tests expect a local upload to turn status 4 into 5 and status 0 into 1.
		assertEquals(5, status(track));
		assertListDone(activity);
	}

	@Test
	public void uploadsAllPendingTracksToLocalFolder() throws Exception {
		Track a = store(db, "Pending A", 0, 2);
		Track b = store(db, "Pending B", 2, 3);
		// A track stored with status 1 is skipped by the local all-pending run, and its status
		// stays 1.
		Track done = store(db, "Done", 1, 2);
		UploadListActivity activity = upload("local", 0);
		assertEquals(2, count(local("Pending A.gpx"), "trkpt"));
		assertEquals(3, count(local("Pending B.kml"), "when"));
		assertFalse(local("Done.gpx").exists());
		assertEquals(1, status(a));
		assertEquals(3, status(b));
		assertEquals(1, status(done));
		assertListDone(activity);
	}

	@Test
	public void uploadsOneTrackToDropbox() throws Exception {
		Track track = store(db, "Box run", 0, 3);
		UploadListActivity activity = upload("dropbox", track.getId());
		assertEquals(3, count(dropbox("Box run.gpx"), "trkpt"));
		assertEquals(3, count(dropbox("Box run.kml"), "gx:coord"));
		// The tests expect a Dropbox upload to turn 0 into 4 and 1 into 5. A track stored with 4
		// is skipped by the Dropbox all-pending run.
		assertEquals(4, status(track));
		assertListDone(activity);
	}

	@Test
	public void uploadsAllPendingTracksToDropbox() throws Exception {
		Track a = store(db, "Box A", 1, 2);
		Track b = store(db, "Box B", 0, 1);
		Track done = store(db, "Box done", 4, 1);
		UploadListActivity activity = upload("dropbox", 0);
		assertTrue(dropbox("Box A.gpx").exists());
		assertEquals(1, count(dropbox("Box B.gpx"), "trkpt"));
		assertFalse(dropbox("Box done.gpx").exists());
		assertEquals(5, status(a));
		assertEquals(4, status(b));
		assertListDone(activity);
	}

	@Test
	public void uploadsOneTrackToDrive() throws Exception {
		Track track = store(db, "Drive run", 0, 3);
		UploadListActivity activity = upload("drive", track.getId());
		assertEquals(3, count(drive("Drive run.gpx"), "trkpt"));
		assertEquals(3, count(drive("Drive run.kml"), "gx:coord"));
		assertEquals(2, status(track));
		assertListDone(activity);
	}

	@Test
	public void uploadsAllPendingTracksToDriveIntoOneFolder() throws Exception {
		Track a = store(db, "Drive A", 0, 2);
		Track b = store(db, "Drive B", 4, 2);
		UploadListActivity activity = upload("drive", 0);
		assertTrue(drive("Drive A.gpx").exists());
		assertTrue(drive("Drive B.kml").exists());
		// The gpx folder's name is saved as the gpx folder id in Prefs. The next assertion checks
		// that both tracks share one gpx folder and one kml folder.
		assertEquals(drive("Drive A.gpx").getParentFile().getName(), Prefs.getFolderId("gpx", app));
		assertEquals(2, new File(app.getFilesDir(), "drive").list().length); // gpx and kml folders only
		assertEquals(2, status(a));
		// The tests expect a Drive upload to turn 0 into 2 and 4 into 6.
		assertEquals(6, status(b));
		assertListDone(activity);
	}

	@Test
	public void driveFolderFailureIsShown() throws Exception {
		// A plain file named "TrailSync gpx" sits where the Drive gpx folder would go, so creating
		// the folder fails, and the user sees a toast naming the folder.
		Track track = store(db, "No folder", 0, 0);
		File folder = new File(app.getFilesDir(), "drive/TrailSync gpx");
		folder.getParentFile().mkdirs();
		new java.io.FileWriter(folder).close(); // a plain file where the folder belongs
		upload("drive", track.getId());
		assertEquals("Could not create folder TrailSync gpx", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelStopsTheUpload() {
		Track track = store(db, "Cancelled", 0, 2);
		UploadListActivity activity = open("local", 0);
		// The service is created but not started. The cancel is confirmed and the main looper
		// idled before the start command and background work run, so the service starts only after
		// the cancel.
		ServiceController<UploadService> service = createStartedService();
		// the user cancels while the upload is still being prepared
		activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.id.cancelUpload, 0, 0, "Cancel"));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		service.startCommand(0, 1);
		finishLoading();
		// After the cancel, no file is written, the status stays 0 and the activity finishes.
		assertFalse(local("Cancelled.gpx").exists());
		assertEquals(0, status(track));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void trackWithoutPointsStillExportsGpx() throws Exception {
		// With no points, the GPX file still holds one empty trkseg, no KML file is written, and
		// the status becomes 1.
		Track track = store(db, "Manual entry", 0, 0);
		UploadListActivity activity = upload("local", track.getId());
		assertEquals(1, count(local("Manual entry.gpx"), "trkseg"));
		assertEquals(0, count(local("Manual entry.gpx"), "trkpt"));
		assertFalse(local("Manual entry.kml").exists());
		assertEquals(1, status(track));
		assertListDone(activity);
	}

	@Test
	public void runningServiceTakesTheTrackWithoutWaiting() {
		// The service is already created and started before the activity opens. The activity then
		// requests no new service start, and the file exists without finishLoading being called.
		Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
		Track track = store(db, "Straight away", 0, 1);
		UploadListActivity activity = open("local", track.getId());
		assertNull(shadowOf(app).getNextStartedService());
		assertTrue(local("Straight away.gpx").exists());
		assertEquals(1, status(track));
		assertListDone(activity);
	}

	@Test
	public void dropboxKeepsAnExistingFileAndStillFlagsTheTrack() throws Exception {
		Track track = store(db, "Kept", 0, 2);
		// An earlier Dropbox file of the same name is put in place first.
		File old = dropbox("Kept.gpx");
		old.getParentFile().mkdirs();
		java.io.FileWriter out = new java.io.FileWriter(old);
		out.write("earlier upload");
		out.close();
		upload("dropbox", track.getId());
		// The existing GPX file keeps its content, yet the KML file is still written with two when
		// elements and the status becomes 4.
		assertEquals("earlier upload", new String(java.nio.file.Files.readAllBytes(old.toPath())));
		assertEquals(2, count(dropbox("Kept.kml"), "when"));
		assertEquals(4, status(track));
	}
}
