package com.braretia.android.ui.activity.review;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretia.android.data.GeoPoint;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;

import java.time.Duration;

/** Stored tracks and waits shared by the history and review tests. */
public class ReviewFixture {

	/** A finished track of n points, 250 m and 60 s apart, heading north. */
	public static Track storeTrack(Context context, String name, String category, long start, int n) {
		Track t = new Track(new TrackDatabase(context).open());
		t.setName(name);
		t.setCategory(category);
		t.setStartTime(start);
		t.setFinishTime(start + n * 60000L);
		t.setDuration(n * 60);
		t.setDistance(n * 250);
		t.setMaxSpeed(5);
		t.setAverageSpeed(4.2);
		t.setMaxAltitude(100 + n);
		t.setMinAltitude(100);
		t.setMaxHeartRate(170);
		t.save();
		for (int i = 1; i <= n; i++) {
			GeoPoint p = new GeoPoint();
			p.time = start + i * 60000L;
			p.elapsed = i * 60;
			p.latitude = 51.5 + i * 0.00225;
			p.longitude = -0.1;
			p.altitude = 100 + i;
			p.speed = 4 + i % 2;
			p.distance = i * 250;
			p.heartRate = 130 + i;
			p.cadence = 80;
			t.addPoint(p);
		}
		return t;
	}

	/** Lets the device draw maps (OpenGL ES 2). */
	public static void enableMaps(Context context) {
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
	}

	/** A state a test waits for. */
	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(String what, Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("still waiting after 10 s for " + what);
			}
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** A live thread of the app whose class has that simple name, or null. */
	public static Thread worker(String simpleName) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getClass().getName();
			if (t.isAlive() && name.startsWith("com.braretia.") && name.endsWith("." + simpleName)) {
				return t;
			}
		}
		return null;
	}

	static boolean workersEnded() {
		return worker("TrackLoaderThread") == null && worker("ReplayThread") == null;
	}

	/** Interrupts and joins every live worker of that class; the recording screens' update loops end on it. */
	public static void stopWorkers(String simpleName) throws InterruptedException {
		Thread t;
		while ((t = worker(simpleName)) != null) {
			t.interrupt();
			t.join(10000);
			if (t.isAlive()) {
				fail(simpleName + " still running after 10 s");
			}
		}
	}

	/** Runs the main looper until the track loaders and replay have ended and all they posted has run. */
	public static void settle() throws InterruptedException {
		waitFor("the worker threads to end", new Condition() {
			@Override
			public boolean holds() {
				// no worker left before idling means all their posts are queued and now run
				boolean ended = workersEnded();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return ended && workersEnded() && shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	/** The first TextView under v showing text, or null. */
	public static TextView findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
