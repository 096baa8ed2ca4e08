/*
 * Lists tracks, using one prebuilt row view per track. createRow fills each row's texts, sync
 * status icons and optional location block. The public tracks list and the private rows list must
 * stay index-aligned: addTracks builds rows only for appended tracks, clear and rebuildRows
 * regenerate rows from tracks, and getView returns the stored row. Code that edits tracks directly
 * must call rebuildRows and notifyDataSetChanged itself.
 */
package com.braretia.android.ui.chart;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.fitcloud.R;

import com.braretia.android.data.Track;

import java.util.ArrayList;

public class TrackListAdapter extends BaseAdapter
{
	public ArrayList<Track> tracks = new ArrayList<Track>();
	private ArrayList<View> rows = new ArrayList<View>();
	private Context context;
	/**
	 * Applied to every text view in each row.
	 */
	private int textColor;
	
	public TrackListAdapter(Context context, int textColor)
	{
		this.textColor = textColor;
		this.context = context;
		rebuildRows();
	}
	
	private View createRow(int position, Track track)
	{
		View view = View.inflate(context, R.layout.track, null);
		TextView tx = (TextView)view.findViewById(R.id.trackStartedTime);
		tx.setText(track.getStartTime(context));
		tx.setTextColor(textColor);
		tx = (TextView)view.findViewById(R.id.trackStartedDate);
		tx.setText(track.getStartDate(context));
		tx.setTextColor(textColor);
		tx = (TextView)view.findViewById(R.id.trackFinishedTime);
		tx.setText(track.getFinishTime(context));
		tx.setTextColor(textColor);
		tx = (TextView)view.findViewById(R.id.trackFinishedDate);
		tx.setText(track.getFinishDate(context));
		tx.setTextColor(textColor);
		tx = (TextView)view.findViewById(R.id.trackCategory);
		tx.setText(track.getCategory());
		tx.setTextColor(textColor);
		ImageView localStatus = (ImageView)view.findViewById(R.id.localStatus);
		ImageView driveStatus = (ImageView)view.findViewById(R.id.driveStatus);
		ImageView dropboxStatus = (ImageView)view.findViewById(R.id.dropboxStatus);
		// status bits: 0x01 local, 0x02 Drive, 0x04 Dropbox
		int status = track.getSyncStatus();
		// API 16 added ImageView.setImageAlpha, so older versions fall back to setAlpha with the
		// same 0 to 255 values.
		if(Build.VERSION.SDK_INT >= 16)
		{
			if((status & 0x01) == 0)
			{
				localStatus.setImageAlpha(100);
			}
			else
			{
				localStatus.setImageAlpha(255);
			}

			if((status & 0x02) == 0)
			{
				driveStatus.setImageAlpha(100);
			}
			else
			{
				driveStatus.setImageAlpha(255);
			}

			if((status & 0x04) == 0)
			{
				dropboxStatus.setImageAlpha(100);
			}
			else
			{
				dropboxStatus.setImageAlpha(255);
			}
		}
		else
		{
			if((status & 0x01) == 0)
			{
				localStatus.setAlpha(100);
			}
			else
			{
				localStatus.setAlpha(255);
			}

			if((status & 0x02) == 0)
			{
				driveStatus.setAlpha(100);
			}
			else
			{
				driveStatus.setAlpha(255);
			}

			if((status & 0x04) == 0)
			{
				dropboxStatus.setAlpha(100);
			}
			else
			{
				dropboxStatus.setAlpha(255);
			}
		}
		localStatus.invalidate();
		driveStatus.invalidate();
		dropboxStatus.invalidate();
		tx = (TextView)view.findViewById(R.id.trackDistance);
		// The distance is shown as the raw number turned into text, without formatting.
		tx.setText(track.getDistance() + "");
		tx.setTextColor(textColor);
		tx = (TextView)view.findViewById(R.id.trackDuration);
		tx.setText(track.getDurationText());
		tx.setTextColor(textColor);
		tx = (TextView)view.findViewById(R.id.trackPace);
		tx.setText(track.getAvePaceText());
		tx.setTextColor(textColor);
		tx = (TextView)view.findViewById(R.id.trackAveSpeed);
		tx.setText(track.getAveSpeedText());
		tx.setTextColor(textColor);
		String location = track.getLocation();
		View row1 = view.findViewById(R.id.trackLocationRow1);
		View row2 = view.findViewById(R.id.trackLocationRow2);
		// A null or empty location hides both location rows, and the event text goes with them.
		if(location == null || location.length() == 0)
		{
			row1.setVisibility(View.GONE);
			row2.setVisibility(View.GONE);
		}
		else
		{
			row1.setVisibility(View.VISIBLE);
			row2.setVisibility(View.VISIBLE);
			tx = (TextView)view.findViewById(R.id.trackLocation);
			tx.setText(location);
			tx.setTextColor(textColor);
			tx = (TextView)view.findViewById(R.id.trackEvent);
			tx.setText(track.getEvent());
			tx.setTextColor(textColor);
		}
		return view;
	}
	
	public void clear()
	{
		// rebuildRows on the now empty list also empties rows, keeping the two lists aligned.
		tracks.clear();
		rebuildRows();
		notifyDataSetChanged();
	}
	
	public void addTracks(ArrayList<Track> list)
	{
		// Only appended tracks get rows: 10 existing plus 5 new builds rows 10 to 14.
		int i = tracks.size();
		tracks.addAll(list);
		while(i < tracks.size())
		{
			rows.add(createRow(i, tracks.get(i)));
			i++;
		}
		notifyDataSetChanged();
	}
	
	public Track getLastTrack()
	{
		if(tracks != null && tracks.isEmpty() == false)
		{
			return tracks.get(tracks.size() - 1);
		}
		else
		{
			// Null tells the caller the list is empty.
			return null;
		}
	}
		
	public void rebuildRows()
	{
		// Rebuilds every row, inflating one view per track.
		rows.clear();
		for(int i = 0; i < tracks.size(); i++)
		{
			rows.add(createRow(i, tracks.get(i)));
		}
	}
	
	@Override
	public int getCount()
	{
		return tracks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the track's hashCode.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        // Rows are never recycled, so each track keeps its own view for as long as it stays in the
        // list.
        return rows.get(position);
	}

}
