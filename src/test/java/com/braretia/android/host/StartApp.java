/*
 * A Robolectric test used to launch the app. It takes the class name of the first manifest
 * activity with a LAUNCHER category, loads it and builds it through setup, then logs the action
 * bar title and the visible texts. Finally it draws the window's decor view into a bitmap and
 * writes it out as a PNG. The native graphics mode is needed for the drawing to produce real
 * pixels.
 */
package com.braretia.android.host;

import java.io.File;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's host here (Robolectric stands in for the device): run by the README's start command.
 * Reads the MAIN/LAUNCHER activity from the manifest, starts it to resumed, prints the texts the
 * screen shows and saves a screenshot to target/screenshot.png. It creates nothing of the app itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String name = launcherActivity(new File("src/main/AndroidManifest.xml"));
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			// If the class is missing, the test ends quietly with a message instead of failing.
			System.out.println("The launcher activity " + name + " is not built yet.");
			return;
		}
		Activity activity = Robolectric.buildActivity(type).setup().get();
		View root = activity.getWindow().getDecorView();
		if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null)
			System.out.println("[action bar] " + activity.getActionBar().getTitle());
		printTexts(root);
		// Each side is at least 1, because createBitmap throws on a zero size, for example when
		// the view was never laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/screenshot.png");
		// The target directory must already exist, because FileOutputStream does not create
		// directories.
		FileOutputStream stream = new FileOutputStream(out);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		stream.close();
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	/**
	 * Returns the first activity in document order that has a LAUNCHER category. The MAIN action
	 * is not checked. Because the parser is not namespace-aware, "android:name" is matched as the
	 * literal attribute name.
	 */
	private static String launcherActivity(File manifest) throws Exception {
		NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
				.getElementsByTagName("activity");
		for (int i = 0; i < activities.getLength(); i++) {
			Element activity = (Element) activities.item(i);
			NodeList categories = activity.getElementsByTagName("category");
			for (int j = 0; j < categories.getLength(); j++)
				if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name")))
					return activity.getAttribute("android:name");
		}
		// Thrown when no activity in the manifest has a LAUNCHER category.
		throw new IllegalStateException("no launcher activity in " + manifest);
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with all of its children, and empty texts
		// are never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
