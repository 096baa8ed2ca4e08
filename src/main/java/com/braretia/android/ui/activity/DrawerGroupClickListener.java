/*
 * Passes the tapped group position to StartUpActivity.openMenuItem and returns its result. A
 * result of true tells the list the click is handled, so the group is not expanded or collapsed.
 */
package com.braretia.android.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Opens the drawer entry that was tapped.
 */
class DrawerGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final StartUpActivity activity;

	DrawerGroupClickListener(StartUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return activity.openMenuItem(groupPosition);
	}
}
