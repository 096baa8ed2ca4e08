/*
 * Backs a list of upload tracks. Each row shows a Track's category, its date and time, and its
 * status: "Uploading" with an indeterminate visible bar, or "Queued" with the bar hidden. getView
 * first looks in viewCache by position; otherwise createView builds or reuses a row, keeping its
 * child views in a ViewHolder stored as the row's tag. refresh replaces the cache and notifies
 * observers, so rows are rebuilt from the current items array.
 */
package com.braretia.android.ui.activity.review;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.fitcloud.R;

import com.braretia.android.data.Track;

import java.util.HashMap;

public class UploadListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Package-visible. After replacing or changing it, call refresh() so the rows are redrawn.
	 */
	Track[] items;
	private HashMap viewCache = new HashMap();
	private Context context;

	public UploadListAdapter(Context context, Track[] items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	public View createView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;


		if (convertView == null) {
			// Inflating with a null parent means layout params from the XML root are not applied
			// to the row.
			convertView = inflater.inflate(R.layout.upload_item, null);

			holder = new ViewHolder();
			holder.category = (TextView) convertView.findViewById(R.id.category);
			holder.progress = (TextView) convertView.findViewById(R.id.progress);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.time = (TextView) convertView.findViewById(R.id.when);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Track item = this.items[position];
		holder.category.setText(item.getCategoryName());
		holder.category.setTextColor(Color.BLACK);
		// The uploading flag alone decides the status text and whether the bar is visible and
		// indeterminate.
		if (item.uploading) {
			holder.progressBar.setIndeterminate(true);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progress.setText("Uploading");
		} else {
			holder.progressBar.setIndeterminate(false);
			holder.progress.setText("Queued");
			holder.progressBar.setVisibility(View.GONE);
		}
		holder.progress.setTextColor(Color.BLACK);
		// Max and progress are set in both branches, so the bar already holds current values when
		// its mode or visibility changes.
		holder.progressBar.setMax(item.uploadTotal);
		holder.progressBar.setProgress(item.uploadProgress);
		holder.time.setText(item.getDateString(context) + " " + item.getTimeString(context));

		return convertView;
	}

	public void refresh() {
		clearCache();
		notifyDataSetChanged();
	}

	public void clearCache() {
		viewCache = new HashMap();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		Track item = (Track) getItem(position);
		// Ids come from Track.hashCode, so two tracks with equal hashes get the same id.
		return item.hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Keys are autoboxed Integer positions, so a cached view belongs to a position, not to a
		// Track.
		View view = (View) viewCache.get(position);
		if (view == null) {
			view = createView(position, convertView, parent);
		}
		return view;
	}

}
