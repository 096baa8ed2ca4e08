/*
 * Holds a tab's label, its tracks, and synced and archived flags, with plain getters and setters.
 */
package com.braretia.android.ui.activity.history;

import java.util.ArrayList;
import java.util.Collection;

import com.braretia.android.data.Track;

public class TabData {
	String label;
	/**
	 * Raw collection; addTrack only inserts Track objects. getTracks returns this same list, not a
	 * copy.
	 */
	Collection tracks;
	boolean synced;
	boolean archived;

	public TabData() {
		tracks = new ArrayList();
	}
	
	public String getLabel() {
		return label;
	}
	public void addTrack(Track track) {
		tracks.add(track);
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setSynced(boolean synced) {
		this.synced = synced;
	}
	public Collection getTracks() {
		return tracks;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public boolean isSynced() {
		return synced;
	}

	public boolean isArchived() {
		return archived;
	}
	
}
