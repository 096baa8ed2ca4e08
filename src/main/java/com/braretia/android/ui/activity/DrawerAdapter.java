/*
 * Expandable list adapter over parallel lists: groups.get(i) is the group row and children.get(i)
 * is its child array, and row builds both kinds of TextView. selectedChildren holds one selected
 * child index per group, defaulting to 0, and getChildView marks that child as selected.
 */
package com.braretia.android.ui.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer rows: each group is an icon and a title; children are optional and may be missing.
 */
public class DrawerAdapter extends BaseExpandableListAdapter {

	final Context context;
	final ArrayList<DrawerItem> groups;
	final ArrayList<DrawerItem[]> children;
	/**
	 * Sized to the group count at construction, and indexed by group position.
	 */
	public int[] selectedChildren;

	public DrawerAdapter(Context context, ArrayList<DrawerItem> groups, ArrayList<DrawerItem[]> children, boolean unused) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		selectedChildren = new int[groups.size()];
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group past the end of children has no children, so children may be shorter than
		// groups.
		return groupPosition < children.size() ? children.get(groupPosition).length : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no bounds check here, so positions must stay within getChildrenCount.
		return children.get(groupPosition)[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return row(groups.get(groupPosition), convertView, 16);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView view = row(children.get(groupPosition)[childPosition], convertView, 48);
		view.setSelected(selectedChildren[groupPosition] == childPosition);
		return view;
	}

	private TextView row(DrawerItem item, View convertView, int indent) {
		// A recycled view is reused only if it is a TextView. Gravity, padding, icon and text are
		// set anew each time.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// The indent is 16 for groups and 48 for children, in raw pixels.
		view.setPadding(indent, 16, 16, 16);
		view.setCompoundDrawablePadding(16);
		view.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
		String title = context.getString(item.titleRes);
		// A positive count is appended, e.g. the title "Tracks" with count 3 shows "Tracks (3)".
		view.setText(item.count > 0 ? title + " (" + item.count + ")" : title);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
