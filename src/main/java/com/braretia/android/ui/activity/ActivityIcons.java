package com.braretia.android.ui.activity;

import android.content.Context;

import co.fitcloud.R;

/**
 * The activity categories and their icons. Unknown or empty categories get the generic icon.
 */
public class ActivityIcons {

	static final String[] NAMES = { "Running", "Cycling", "Walking", "Hiking", "Skiing", "Swimming" };
	static final int[] ICONS = { R.drawable.home_cat_running, R.drawable.home_cat_cycling,
		R.drawable.home_cat_walking, R.drawable.home_cat_hiking, R.drawable.home_cat_skiing,
		R.drawable.home_cat_swimming };

	private static final ActivityIcons instance = new ActivityIcons();

	public static ActivityIcons getInstance(Context context) {
		return instance;
	}

	public String[] getCategoryNames() {
		return NAMES;
	}

	// suggestions offered when a category is typed
	public String[] getCategories() {
		return NAMES;
	}

	public int getIconResource(String category) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(category)) {
				return ICONS[i];
			}
		}
		return R.drawable.home_cat_other;
	}

	public int getIcon(String category) {
		return getIconResource(category);
	}
}
