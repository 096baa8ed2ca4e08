package com.braretia.android.version;

import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.StartUpActivity;
import com.braretia.android.xml.LoadException;
import com.braretia.android.xml.XmlLoader;
import com.braretia.android.xml.model.UpdateInfo;

/**
 * Fetches the update document on a worker thread and hands the outcome to the home screen on
 * its UI thread: success when the document names a newer version code than this build's.
 */
public class VersionChecker implements Runnable {

	final StartUpActivity activity;

	public VersionChecker(StartUpActivity activity) {
		this.activity = activity;
	}

	public void check() {
		new Thread(this, "VersionChecker").start();
	}

	@Override
	public void run() {
		UpdateInfo info = null;
		boolean newer = false;
		try {
			info = XmlLoader.fetchConfig("version");
			newer = info.getVersion() > Prefs.getVersionCode(activity);
		} catch (LoadException e) {
			// no document: no dialog
		}
		final boolean success = newer;
		final UpdateInfo result = info;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.showVersionDialog(success, result);
			}
		});
	}
}
