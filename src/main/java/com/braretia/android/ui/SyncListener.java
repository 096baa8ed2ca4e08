package com.braretia.android.ui;

/**
 * Told on the UI thread when a sync run has ended.
 */
public interface SyncListener {
	void onSyncFinished();
}
