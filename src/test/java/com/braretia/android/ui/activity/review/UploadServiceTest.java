/*
 * Robolectric tests that drive UploadService directly through queueTrackById and check three
 * outcomes: the gpx file that local() locates, the status read back from a TrackDatabase, and the
 * service's pending queue. Tracks come from the shared store helper. The database is opened before
 * each test and closed after it. exportedFolder exports a throwaway track first, so the export
 * folder exists before a test replaces it or writes into it.
 */
package com.braretia.android.ui.activity.review;

import static com.braretia.android.ui.activity.review.UploadListActivityTest.local;
import static com.braretia.android.ui.activity.review.UploadListActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
	Application app;
	TrackDatabase db;
	UploadService service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Opened fresh for each test. tearDown closes it, so no test keeps a handle from the one
		// before.
		db = new TrackDatabase(app).open();
		// Started once per test, and every queueTrackById call in a test goes to this same
		// instance, which is what the first test relies on.
		service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();
	}

	@After
	public void tearDown() {
		db.close();
	}

	int status(Track track) {
		// Reads the row again from the database rather than the Track object in hand, because the
		// export changes the stored status, not this object.
		return Track.queryTrack(db, track.getId()).getStatus();
	}

	/** The local gpx folder, made by exporting a first track through the service. */
	File exportedFolder() {
		// The export of "First export" is only a side effect here; what matters is where its file
		// lands.
		service.queueTrackById((int) store(db, "First export", 0, 1).getId());
		return local("First export.gpx").getParentFile();
	}

	@Test
	public void sameServiceTakesALaterTrackAfterTheQueueEmptied() {
		Track first = store(db, "First", 0, 1);
		Track second = store(db, "Second", 0, 1);
		service.queueTrackById((int) first.getId());
		// At this point the queue has drained after one track. The next call checks that the same
		// instance accepts new work instead of staying finished.
		assertTrue(UploadServiceHelper.isFinished());
		assertFalse(UploadServiceHelper.isUploading());
		service.queueTrackById((int) second.getId());
		assertTrue(local("Second.gpx").exists());
		// Status 1 marks an exported track; the failure test expects 0 for one that was never
		// written.
		assertEquals(1, status(second));
	}

	@Test
	public void failedLocalWriteLeavesTheTrackUnflagged() throws Exception {
		Track track = store(db, "Blocked", 0, 1);
		File folder = exportedFolder();
		// The folder's files are deleted first because a directory that still holds files cannot
		// be deleted.
		for (File file : folder.listFiles())
			file.delete();
		folder.delete();
		new FileWriter(folder).close(); // a plain file where the export folder belongs
		// Drops the broadcast from the setup export, so sentTrackChange below sees only what the
		// failed export sent.
		shadowOf(app).clearBroadcastIntents();
		service.queueTrackById((int) track.getId());
		assertEquals(0, status(track));
		assertTrue(service.getPendingTracks().isEmpty());
		assertTrue(service.isFinished());
		assertFalse(UploadListActivityTest.sentTrackChange(app));
	}

	@Test
	public void localExportReplacesAnEarlierFile() throws Exception {
		Track track = store(db, "Again", 0, 2);
		File gpx = new File(exportedFolder(), "Again.gpx");
		// Text that is not gpx is written first, so two trkpt entries can only come from a
		// replaced file. The 2 matches the last argument given to store.
		FileWriter out = new FileWriter(gpx);
		out.write("earlier export");
		out.close();
		service.queueTrackById((int) track.getId());
		assertEquals(2, UploadListActivityTest.count(gpx, "trkpt"));
	}
}
