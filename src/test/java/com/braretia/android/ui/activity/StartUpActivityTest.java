/*
 * Tests the home screen: its two pagers, page indicators and drawer; which activity each page,
 * menu item and drawer entry starts; saved pager positions; the sync button's result dialog; the
 * background version check; and voice settings that reach a recording started from here. Network
 * access is steered through the http and https proxy system properties. By default they point at a
 * local port that was opened and closed again, so the version check fails; serveOverTls instead
 * points them at a local CONNECT proxy that answers with a given document over TLS. @After waits
 * for any VersionChecker thread, then restores the proxy properties, server socket and default TLS
 * factory.
 */
package com.braretia.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.history.CalendarTabsActivity;
import com.braretia.android.ui.activity.history.CategoryTabsActivity;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.ProfileActivity;
import com.braretia.android.ui.activity.record.RecordingFlowTest;
import com.braretia.android.ui.activity.review.ReviewFixture;
import com.braretia.android.ui.activity.review.UploadListActivity;
import com.braretia.android.ui.activity.review.UploadService;
import com.braretia.android.ui.activity.settings.SettingsActivity;
import com.braretia.android.ui.activity.settings.SettingsActivityTest;
import com.braretia.android.ui.activity.settings.VoiceFeedbackFragment;
import com.braretia.android.ui.activity.training.PlanListActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

	/**
	 * Server socket of the TLS proxy, set only by serveOverTls and closed after each test.
	 */
	ServerSocket server;
	/**
	 * The default HTTPS socket factory in place before serveOverTls replaced it; it stays null
	 * when no test served a document.
	 */
	SSLSocketFactory platformTls;

	// the update check goes through this proxy: a closed port unless a test serves the document
	@Before
	public void noNetwork() throws Exception {
		// Port 0 lets the system pick a free port. Closing the socket leaves a port with no
		// listener, so connections to it are refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		proxy(port);
	}

	@After
	public void clearProxy() throws Exception {
		// each resume starts a version check that posts to the main looper: end it within its test
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads are matched by name, and each one gets at most 10 s before the assertion
			// fails the test.
			if ("VersionChecker".equals(t.getName())) {
				t.join(10000);
				assertFalse("version check still running after 10 s", t.isAlive());
			}
		}
		// Both schemes are cleared, because proxy() sets both.
		for (String scheme : new String[] {"http", "https"}) {
			System.clearProperty(scheme + ".proxyHost");
			System.clearProperty(scheme + ".proxyPort");
		}
		if (server != null) server.close();
		if (platformTls != null) HttpsURLConnection.setDefaultSSLSocketFactory(platformTls);
	}

	/**
	 * Plain and TLS requests both go to the same local port.
	 */
	static void proxy(int port) {
		for (String scheme : new String[] {"http", "https"}) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(port));
		}
	}

	// reads a request's head, up to its blank line
	static void readHead(InputStream in) throws IOException {
		// matched counts how much of CRLF CRLF has been seen. A mismatching '\r' restarts at 1,
		// because it can begin a new terminator; any other byte restarts at 0. For
		// "\r\n\r\r\n\r\n", the third '\r' resets matched to 1 and the rest completes it. End of
		// stream also stops the loop.
		for (int matched = 0, c; matched < 4 && (c = in.read()) >= 0;)
			matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
	}

	/**
	 * Serves the document as https://config.example/ through a CONNECT proxy on this machine, with a
	 * certificate made for the test, which the connections trust until the test ends.
	 */
	void serveOverTls(final String document) throws Exception {
		File store = File.createTempFile("config", ".p12");
		// The file is deleted so keytool creates the keystore itself instead of trying to read an
		// empty file.
		store.delete();
		store.deleteOnExit();
		// keytool from the running JDK makes an RSA key pair with a self-signed certificate whose
		// name and SAN are config.example, so hostname verification passes.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-keystore", store.getPath(), "-storepass", "secret", "-keyalg", "RSA", "-alias", "config",
				"-dname", "CN=config.example", "-ext", "SAN=dns:config.example").redirectErrorStream(true).start();
		// Any exit code other than 0 fails the test here.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(store), "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "secret".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trust is built from the same keystore, so clients accept the generated certificate.
		tmf.init(keys);
		final SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// Every HttpsURLConnection in the JVM uses the new factory until @After puts the saved one
		// back.
		platformTls = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		// Bound before the thread starts, so its port is known for proxy() and accept() has a
		// socket to wait on.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread("config.example") {
			@Override
			public void run() {
				// Accepts a single connection. The 5 s read timeout keeps a stalled client from
				// holding the thread.
				try (Socket raw = server.accept()) {
					raw.setSoTimeout(5000);
					readHead(raw.getInputStream());
					// The answer to CONNECT; after it the same socket carries the TLS session.
					raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("UTF-8"));
					// TLS is layered over the existing socket without closing the raw one on
					// close. Server mode is needed because sockets from this factory start in
					// client mode.
					SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
					secure.setUseClientMode(false);
					readHead(secure.getInputStream());
					byte[] body = document.getBytes("UTF-8");
					OutputStream os = secure.getOutputStream();
					// Content-Length and Connection: close let the client read exactly the body
					// and then stop.
					os.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
					os.write(body);
					secure.close();
				} catch (IOException e) {
					// the fetch fails and the test says so
				}
			}
		}.start();
		// Points both schemes at this proxy instead of the refused port.
		proxy(server.getLocalPort());
	}

	static StartUpActivity open() {
		return Robolectric.buildActivity(StartUpActivity.class).setup().get();
	}

	static void waitForVersionCheck(final StartUpActivity a) throws Exception {
		ReviewFixture.waitFor("the version check", new ReviewFixture.Condition() {
			@Override
			public boolean holds() {
				// Polled until the activity marks its check as done.
				return a.versionChecked;
			}
		});
	}

	static Intent tapPage(StartUpActivity a, int pagerId, int page) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(pagerId);
		pager.setCurrentItem(page);
		shadowOf(Looper.getMainLooper()).idle();
		// The support FragmentPagerAdapter tags each page as android:switcher:<pager id>:<item
		// id>, and by default the item id equals the position.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page);
		// support-v4 wraps a fragment's view in a NoSaveStateFrameLayout
		((android.view.ViewGroup) f.getView()).getChildAt(0).performClick();
		// Returns the next started intent, or null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void homeScreenOpensWithPagersIndicatorsAndDrawer() {
		StartUpActivity a = open();
		// Three start pages and two history pages, matching the indices tapPage uses below.
		assertEquals(3, a.startPager.getAdapter().getCount());
		assertEquals(2, a.historyPager.getAdapter().getCount());
		assertNotNull(a.startIndicator);
		assertNotNull(a.historyIndicator);
		ExpandableListView drawer = (ExpandableListView) a.findViewById(R.id.left_drawer);
		assertEquals(2, drawer.getExpandableListAdapter().getGroupCount());
		assertEquals("Running", Prefs.getCategory(a));
	}

	@Test
	public void pagesStartRecordingManualEntryTrackListAndCalendar() {
		StartUpActivity a = open();
		Intent outdoor = tapPage(a, R.id.activityStartPager, 0);
		assertEquals(ProfileActivity.class.getName(), outdoor.getComponent().getClassName());
		assertFalse(outdoor.getBooleanExtra("indoor", true));
		assertTrue(tapPage(a, R.id.activityStartPager, 1).getBooleanExtra("indoor", false));
		assertEquals(ManualActivity.class.getName(), tapPage(a, R.id.activityStartPager, 2).getComponent().getClassName());
		assertEquals(CategoryTabsActivity.class.getName(), tapPage(a, R.id.activityHistoryPager, 0).getComponent().getClassName());
		assertEquals(CalendarTabsActivity.class.getName(), tapPage(a, R.id.activityHistoryPager, 1).getComponent().getClassName());
	}

	@Test
	public void lastPagesAreStoredAndReopened() {
		ActivityController<StartUpActivity> c = Robolectric.buildActivity(StartUpActivity.class).setup();
		c.get().startPager.setCurrentItem(2);
		c.get().historyPager.setCurrentItem(1);
		// Pausing stores the pager positions, which the new activity from open() reads back.
		c.pause();
		StartUpActivity again = open();
		assertEquals(2, again.startPager.getCurrentItem());
		assertEquals(1, again.historyPager.getCurrentItem());
	}

	@Test
	public void optionsMenuOpensAboutAndSettings() {
		StartUpActivity a = open();
		// the platform action bar hands the menu to ActionBarSherlock
		a.onCreateOptionsMenu(new RoboMenu(a));
		shadowOf(a).clickMenuItem(R.id.about);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(a).clickMenuItem(R.id.settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawerOpensTrainingPlansAndAbout() {
		StartUpActivity a = open();
		ExpandableListView drawer = (ExpandableListView) a.findViewById(R.id.left_drawer);
		// Flat position 0 opens training plans and position 1 the about entry; a plain View stands
		// in for the row.
		drawer.performItemClick(new View(a), 0, 0);
		assertEquals(PlanListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		drawer.performItemClick(new View(a), 1, 1);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		// not pro: the about dialog leads to the upgrade screen
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's work is posted, so the looper runs before the next started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UpgradeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(Prefs.isProOrSubscribed(a));
	}

	@Test
	public void syncButtonRunsUploadAndShowsResult() {
		StartUpActivity a = open();
		a.findViewById(R.id.syncView).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(UploadListActivity.class.getName(), list.getComponent().getClassName());
		// -1 as the default shows the extra is really set to 0.
		assertEquals(0, list.getIntExtra("trackid", -1));
		// the upload list starts the service and queues what is pending (nothing here)
		UploadService service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1).get();
		service.loadPendingTracks(1);
		// Advances the main looper one second so the service's result reaches the dialog.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(result.isShowing());
		assertEquals(a.getString(R.string.home_sync_done), shadowOf(result).getMessage().toString());
		// The shown flag is persisted along with the dialog.
		assertTrue(Prefs.defaultPrefs(a).getBoolean("syncDialogShown", false));
	}

	@Test
	public void newerVersionFromUpdateDocumentShowsVersionDialog() throws Exception {
		// Version 999 is above the installed one, and the document names the package to open.
		serveOverTls("<config><version>999</version><package>co.fitcloud</package>"
				+ "<message>A new version is out</message><buttonText>Get it</buttonText></config>");
		StartUpActivity a = open();
		waitForVersionCheck(a);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is out", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the store page for the package named in the document.
		assertEquals("market://details?id=co.fitcloud", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void noNetworkShowsNoVersionDialogAndChecksOnce() throws Exception {
		ActivityController<StartUpActivity> c = Robolectric.buildActivity(StartUpActivity.class).setup();
		waitForVersionCheck(c.get());
		// The refused connection to the closed port ends the check without a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Object checker = c.get().versionChecker;
		c.pause().resume();
		// Identity comparison: a resume reuses the existing checker rather than starting a second
		// check.
		assertTrue(checker == c.get().versionChecker);
	}

	@Test
	public void voicePageChoicesAreSpokenInARecordingStartedHere() {
		PreferenceFragment page = SettingsActivityTest.header(SettingsActivity.class, VoiceFeedbackFragment.class);
		SettingsActivityTest.click(page, "feedback");
		SettingsActivityTest.chooseItem(page, "feedBackTimeN", 1);
		SettingsActivityTest.chooseItem(page, "language", 2);
		// Pausing the settings controller commits the choices before the home screen is opened.
		SettingsActivityTest.controller.pause();
		StartUpActivity a = open();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, tapPage(a, R.id.activityStartPager, 0)).setup().get();
		profile.findViewById(R.id.recscreensProfileSave).performClick();
		// The profile screen only starts the service, so it is started here from that intent.
		AppService service = RecordingFlowTest.startRecording(shadowOf(profile).getNextStartedService());
		ShadowTextToSpeech voice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		voice.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		// fixes 10 s apart for 70 s: the summary at the minute
		for (int i = 0; i < 8; i++)
			RecordingFlowTest.fix(51.5 + i * 0.0002, -0.1);
		// Eight fixes 10 s apart span 70 s, spoken as 1 minute 10 seconds in German.
		assertTrue(voice.getSpokenTextList().contains(String.format(a.getString(R.string.de_minutes_and_seconds), 1, 10)));
		// a change while recording reaches the speaker once the settings are left
		page = SettingsActivityTest.header(SettingsActivity.class, VoiceFeedbackFragment.class);
		SettingsActivityTest.chooseItem(page, "language", 1);
		SettingsActivityTest.controller.pause();
		// After choosing the other language and leaving the settings, the running speaker switches
		// to French.
		assertEquals(Locale.FRENCH, voice.getCurrentLanguage());
		// No controller owns this service, so it is destroyed by hand to end the recording.
		service.onDestroy();
	}
}
