package com.braretia.android.ui;

/**
 * Display settings of track lists. TRACK_LIST is the row text colour of the history list (opaque
 * white on the dark theme).
 */
public class SortMode {
	public static final int TRACK_LIST = 0xFFFFFFFF;
}
