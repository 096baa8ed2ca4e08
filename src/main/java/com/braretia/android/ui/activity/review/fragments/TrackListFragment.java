/*
 * Shows stored tracks ten at a time and loads the next page when the user scrolls to the bottom of
 * the list. loadTracks starts a TrackLoaderThread with a Handler made on the calling thread. The
 * thread reads a page from the database and hands it to deliverTracks, which posts a
 * TrackListUpdater to add it to the adapter; the thread then clears loading and posts
 * loadFinishedRunnable. A TrackChange broadcast makes TrackChangeReceiver reset the paging fields,
 * empty the adapter and reload from 0. The database and the receiver are set up in onCreate and
 * released in onDestroy.
 */
package com.braretia.android.ui.activity.review.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;
import com.braretia.android.ui.AboutDialog;
import com.braretia.android.ui.SortMode;
import com.braretia.android.ui.chart.TrackListAdapter;
import com.braretia.android.ui.activity.review.ReviewDashboardActivity;
import com.braretia.android.ui.activity.review.UploadListActivity;
import com.braretia.android.ui.activity.review.UploadServiceHelper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists last recorded tracks;
 * 
 */
public class TrackListFragment extends SherlockListFragment implements AbsListView.OnScrollListener {

	/**
	 * Opened in onCreate, read by the loader thread and by the upload menu query, and closed in
	 * onDestroy.
	 */
	TrackDatabase database;
	TrackListAdapter adapter;
	/**
	 * Set true by the loader thread when a page has fewer than 10 tracks, which stops onScroll
	 * from asking for more until TrackChangeReceiver clears it.
	 */
	boolean endReached = false;
	private BroadcastReceiver trackChangeReceiver = new TrackChangeReceiver(this); 
	/*
	 * Not part of threads, run in UI-thread
	 */
	final Runnable loadFinishedRunnable = new LoadFinishedRunnable(this);
	
	/**
	 * Starts a load only for a new starting id, because onScroll fires many times while the bottom
	 * row stays visible and each call would otherwise repeat the same page. loadedFrom is updated
	 * before the loading check, so a request made while a load runs is recorded but starts no
	 * thread.
	 */
	final void loadTracks(final long from) {
		if (from != loadedFrom) {
			loadedFrom = from;
			Log.i("TrackListFragment", "loading from:" + from);
			if (!loading) {
				loading = true;
				try {
					// A failure to show the progress indicator is swallowed so the load still
					// starts.
					getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);  // start animation
				} catch (Exception e) {
				}
				// Created on the calling UI thread, so everything the loader posts to it runs back
				// on that thread, where the adapter may be changed.
				final Handler handler = new Handler();
				final Thread t = new TrackLoaderThread(this, from, handler);
				t.start();
			}
		}
	}
	
	/**
	 * Opens the track upload as an individual activity instead of a fragment inside this activity 
	 */
	protected void openUploadList() {
		Intent upload = new Intent();
        upload.putExtra("trackid", 0);
        upload.setClass(getActivity(), UploadListActivity.class);
        // REORDER_TO_FRONT brings an existing upload list instance forward instead of stacking a
        // new one.
        upload.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(upload);
	}

	/**
	 * Called from the loader thread; posting through the handler moves the adapter update onto the
	 * handler's thread.
	 */
	public void deliverTracks(Handler handler, ArrayList<Track> tracks, long from) {
		handler.post(new TrackListUpdater(this, tracks, from));
	}

			
			 /**
			  * -1 matches no page start, so the first loadTracks(0) and the reload after a
			  * TrackChange broadcast both pass the guard in loadTracks.
			  */
			 long loadedFrom = -1;
			 /**
			  * Set on the UI thread when a load starts and cleared by the loader thread in its
			  * finally block, whether or not the load succeeded.
			  */
			 boolean loading = false;
	
			@Override
			public void onActivityCreated(Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
				
				// The list view exists once the activity is created, so the scroll listener and
				// the first load are set up here rather than in onCreate.
				getListView().setOnScrollListener(this);
				
				endReached = false;
				// Load first data items
				loadTracks(0);
			}
			
			@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new TrackDatabase(getActivity()).open();
		
		setHasOptionsMenu(true);
	
		// Create an empty adapter we will use to display the loaded data.
		adapter = new TrackListAdapter(getActivity(), SortMode.TRACK_LIST);
		setListAdapter(adapter);
		
		// Pairs with unregisterReceiver in onDestroy; both calls use the receiver instance held in
		// the field.
		getActivity().registerReceiver(trackChangeReceiver, new IntentFilter("TrackChange"));
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.track_list_menu, menu);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			database.close();
			getActivity().unregisterReceiver(trackChangeReceiver);
		} catch (Exception e) {
		}
		Log.i("TrackListFragment", "onDestroy");
	}
	
	

	 @Override 
	 public void onListItemClick(ListView l, View v, int position, long id) { 
	     	Intent showItem = new Intent(getActivity(), ReviewDashboardActivity.class);
			
	     	// The clicked position indexes adapter.tracks directly, so rows must map one to one
	     	// onto that list; the track id is narrowed to int for the extra.
	     	showItem.putExtra("trackid", (int) adapter.tracks.get(position).getId());
			showItem.putExtra("indoor", adapter.tracks.get(position).isIndoor());
			startActivityForResult(showItem, 0);
			super.onListItemClick(l, v, position, id);
	 }
     /**
      * Handles menu item selections.
      */
	     
	     // specific for the track list
	     @Override
	     public boolean onOptionsItemSelected(MenuItem item) {
	          try { 
	          switch (item.getItemId()) {
	              
	               case R.id.upload:
	               {
	            	   // The query runs before the pro check, so the database is read even when
	            	   // only the about dialog follows.
	            	   Collection<Track> tracks = Track.query(database, 0, true, 0, 0L);
	            	   // Without pro or a subscription, and with the feature switch off, the about
	            	   // dialog is shown instead of the empty-upload toast.
	            	   if (!Prefs.isProOrSubscribed(getActivity()) && !Prefs.featureEnabled()) {
	            		   AboutDialog.show(getActivity());
	            	   } else {
	            		   if (!UploadServiceHelper.isUploading()) {
	            			   // The toast appears only when no upload is running and the query
	            			   // returned no tracks.
	            			   if (tracks.isEmpty()) {
	            				   Toast.makeText(getActivity(), R.string.tracks_already_uploaded, Toast.LENGTH_LONG).show();
	            			   }
	            		   }    	            	   
	            	   }

	    	    		// Shown in every branch above. Yes opens the upload list through
	    	    		// UploadConfirmListener; No is handled by UploadAllCancelListener.
	    	    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
	    	            alertDialogBuilder.setTitle(R.string.track_list_menu_upload)
	    	                    .setMessage(R.string.upload_all_non_uploaded)
	    	                    .setCancelable(false)
	    	                    .setPositiveButton(R.string.yes, new UploadConfirmListener(this))
	    	                    .setNegativeButton(R.string.no, new UploadAllCancelListener(this));

	    	            AlertDialog alertDialog = alertDialogBuilder.create();
	    	            alertDialog.show();
	                  
	                  // true marks the upload item as handled; other items and any throwable fall
	                  // through to false.
	                  return true;
	               }
	          }
	          } catch (Throwable t) {
	        	  // Ignore
	          }
	          
	          return false;
	     }
		
		@Override
		public void onResume() {
			super.onResume();
		}

		// Loads the next page once the end of the list is visible
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// True when the last row is on screen: with first 5, visible 5 and total 10, 5 + 5 ==
			// 10. Pages are keyed by the id of the last loaded track, not by a row offset.
			if (firstVisibleItem + visibleItemCount == totalItemCount && !endReached && adapter != null) {
				try {
					Track t = adapter.getLastTrack();
					if (t != null) {
						loadTracks(t.getId());
					}
				} catch (Exception e) {
					// ignore
				}
			}
			
		}

		/**
		 * Required by OnScrollListener; paging needs only onScroll.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
}
