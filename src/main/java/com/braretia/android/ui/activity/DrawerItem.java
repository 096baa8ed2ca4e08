package com.braretia.android.ui.activity;

/**
 * One drawer entry: title, icon and a count (0 shows none).
 */
public class DrawerItem {

	final int titleRes;
	final int iconRes;
	final int count;

	public DrawerItem(int titleRes, int iconRes, int count) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.count = count;
	}
}
