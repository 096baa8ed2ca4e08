package com.braretia.android.ui.activity.review;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.util.Xml;

import co.fitcloud.R;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;
import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlSerializer;

/**
 * Provides upload services for multiple tracks.
 *
 * Track status is updated by setting a destination flag using current upload service.
 *
 */
public class UploadService extends Service {
	private static final String TAG = "UploadService";
	private final IBinder binder = new UploadBinder(this);
	private TrackDatabase uploadSession;
	private Track currentTrack;
	/**
	 * Destination bit OR-ed into a track's status on success. Dropbox and Drive setters overwrite
	 * it, so the last account set wins.
	 */
	// 1 = local storage, 2 = Google Drive, 4 = Dropbox
	int destinationFlag = 1;
	/**
	 * Upload queue in enqueue order. Index 0 is always the track being processed, and
	 * onUploadFinished removes it before the next one starts.
	 */
	private Vector pendingTracks = new Vector();
	/** collection used for duplicate checking when processing tracks */ 
	private HashMap trackById = new HashMap();
	/**
	 * Checked only between tracks, so the track already being uploaded runs to completion.
	 */
	private boolean cancelled;
	private boolean sessionReady;
	public boolean finished;
	/**
	 * Keeps queueTrack and loadPendingTracks from starting a second processing chain.
	 */
	private boolean processing;
	DbxAccountManager dropboxAccount;
	GoogleApiClient driveClient;
	PowerManager.WakeLock wakeLock;
	private NotificationManager notificationManager;
	final ResultCallback saveCallback = new DriveSaveCallback(this);
	
	/**
	 * Called on every start command. Posts the foreground notification, then opens the track
	 * database that gates queue loading.
	 */
	private void startUploadNotification(final Intent intent) {
        Log.i(TAG, "handleCommand ");

        final String title =
                getResources().getString(R.string.app_name);

        final long time = System.currentTimeMillis();

        final String statusString = "Uploading track";

        Notification note = null;

        note = new Notification(R.drawable.cloud_notification,
                "Uploading track",
                time);

        // Ongoing and no-clear keep the notification from being swiped away while uploads run.
        note.flags |= Notification.FLAG_ONGOING_EVENT;
        note.flags |= Notification.FLAG_NO_CLEAR;

        note.setLatestEventInfo(
                this,
                title,
                statusString,
                PendingIntent
                    .getActivity(
                        this,
                        0,
                        new Intent(
                            this,
                            UploadListActivity.class
                            ),
                            0
                       )
               );
       
       // Id 2 must match the id passed to stopUploadNotification in onDestroy.
       showUploadNotification(2, note);
       initSession();
   }
	
	/**
	 * Appends the specified track to the end of the list of pending tracks.
	 * 
	 * @param track the track
	 * @param continueProcess also begins processing the next track in the queue
	 */
	private synchronized void queueTrack(final Track track, boolean continueProcess) {
		// A null track is ignored and leaves finished unchanged.
		if (track != null) {
			// Cleared even when the track turns out to be a duplicate.
			finished = false;
			
			// prevent duplicate tracks from being enqueued
			if (!trackById.containsKey((int)track.getId())) {
				pendingTracks.add(track);
				// Keys are the id narrowed to int. Entries are never removed, so an id stays
				// rejected for the life of this service instance.
				trackById.put((int)track.getId(), track);
			}
			
			if (continueProcess && !processing) {
				processing = true;
				processNextTrack();
			}
		}
	}
	
	/**
	 * Saves the provide Google Drive document.
	 * 
	 * @param document the track data in XML format
	 * @param fileName file name of the track
	 */
	final void saveToDrive(final Document document, final String fileName,
			final DriveId folderId, final String folderName) {
		Log.i(TAG, "Saving file to Google Drive " + fileName);
		
		// Returns before the file is written. The upload finishes later in DriveUploadCallback.
		Drive.DriveApi.newContents(this.driveClient)
		    .setResultCallback(new DriveUploadCallback(this, fileName,
		    		document, folderName, folderId));
	}
	
	/**
	 * Saves the file to the device's local document folder.
	 * 
	 * @param document the track data in XML format
	 * @param fileName file name of the track
	 * @return true if the file was successfully saved
	 */
	private static boolean saveToLocal(Document document, String fileName, String folderName) {
		Log.i(TAG, "Saving file to Local storage " + fileName);
		
		String strBasePath;
		// DIRECTORY_DOCUMENTS exists from API 19. Older versions write under the storage root
		// instead.
		if (Build.VERSION.SDK_INT >= 19) {
			strBasePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS).toString();
		} else {
			strBasePath = Environment.getExternalStorageDirectory().toString();
		}
		
		boolean result = false;
		// folderName is appended with no separator, so "gpx" gives <base>/TrailSyncgpx.
		File dir = new File(strBasePath + "/TrailSync" + folderName); 
		dir.mkdirs();
		
		final File file = new File(dir, fileName);
		
		// An existing export of the same name is replaced.
		if( file.exists() ) file.delete();
		
		try (final FileOutputStream os = new FileOutputStream(file)) {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(os, "UTF-8");
            
            // write the document to the file using a transformer
            //create Transformer instance
           TransformerFactory transFactory = TransformerFactory.newInstance();
           Transformer transformer = transFactory.newTransformer();
           StreamResult result1 = new StreamResult(os);

           //calling method transform of Transformer
           //object and passing DOMSource and StreamResult objects as a parameter
           DOMSource dom = new DOMSource(document);
           transformer.transform(dom, result1);
           os.flush();
           os.close();
            result = true;
        } catch (Exception e ) {
            Log.e(TAG, "failed saving local file:" + fileName, e);
            result = false;
        } 
        
        return result;
	}
	
	/**
	 * Checks to see if the relevant Drive folder exists.
	 * 
	 * @param document the document to save 
	 * @param fileName the file name of the document
	 * @param folderName the folder name of the document
	 */
	private void checkDriveFolder(final Document document, final String fileName, final String folderName) {
		final DriveFolderCheckCallback folderCheckCallback = new DriveFolderCheckCallback(this, document, fileName, folderName);
		
		Drive.DriveApi.fetchDriveId(this.driveClient, "none").setResultCallback(folderCheckCallback);
	}
	
	/**
	 * Creates a new Google Drive folder.
	 * 
	 * @param document the file contents to upload
	 * @param fileName the name of the file
	 */
	final void createDriveFolder(final Document document, final String fileName, final String folderName) {
		Log.i(TAG, "Creating Google Drive folder for " + fileName);
		
        // The Drive folder title is "TrailSync " plus folderName, e.g. "TrailSync gpx".
        final MetadataChangeSet changeSet = 
        		new MetadataChangeSet.Builder()
	               .setTitle("TrailSync " + folderName)
	               .build();
        
		Drive.DriveApi.getRootFolder(driveClient)
		    .createFolder(driveClient, changeSet)
		    .setResultCallback(new DriveFolderCreateCallback(this, fileName, folderName, document));
	}
	
	/**
	 * Saves the file to Google Drive using the current client account.
	 * 
	 * @param document the document to save
	 * @param fileName the file name
	 * @param folderName the folder name
	 * @return true if a connection request was successfully submitted
	 */
	private boolean uploadToGoogleDrive(Document document, String fileName, String folderName) {
		// A folder id cached in Prefs skips the lookup. DriveFolderCreateCallback fills this
		// cache.
		String folderId = Prefs.getFolderId(folderName, this);
		
		if (null == folderId) {
			checkDriveFolder(document, fileName, folderName);
		} else {
			final DriveId driveId = DriveId.decodeFromString(folderId);
			saveToDrive(document, fileName, driveId, folderName);
		}
		
		// True only means the request was submitted. The track status is updated before Drive
		// reports the result.
		return true;
	}

	/**
	 * Saves the track file to Drop Box using the current client account.
	 * 
	 * @param document the document to save
	 * @param fileName the file name
	 * @return <code>true</code> if document was successfully saved
	 */
	private boolean saveToDropbox(Document document, String fileName, String folderName) {
		Log.i(TAG, "Saving file to DropBox " + fileName);
		
		boolean result = true;
		// Path is <folderName>/<fileName> under the Dropbox root, e.g. gpx/Run.gpx.
		final DbxPath dropboxPath = new DbxPath(DbxPath.ROOT, folderName + "/" + fileName);
		XmlSerializer serializer = Xml.newSerializer();
		
		try {
			DbxFileSystem dbxFs = DbxFileSystem.forAccount(dropboxAccount.getLinkedAccount());

			// An existing file is left untouched and still counts as success.
			if (!dbxFs.exists(dropboxPath)) {
				final DbxFile dbxFile = dbxFs.create(dropboxPath);
				try {
					final OutputStream os = dbxFile.getAppendStream();
		            
		            serializer.setOutput(os, "UTF-8");
		            
		            // write the document to the Dropbox file using a transformer
		            //create Transformer instance
		           TransformerFactory transFactory = TransformerFactory.newInstance();
		           Transformer transformer = transFactory.newTransformer();
		           StreamResult result1 = new StreamResult(os);

		           //calling method transform of Transformer
		           //object and passing DOMSource and StreamResult objects as a parameter
		           DOMSource dom = new DOMSource(document);
		           transformer.transform(dom, result1);
		           os.flush();
		           os.close();
				} finally {
					dbxFile.close();
				}
			}
		} catch (Exception e) {
            result = false;
        } 
        
        return result;
	}
	
	/**
	 * Initialises the track session.
	 */
	private void initSession() {
		// loadPendingTracks and queueTrackById do nothing until sessionReady is set. A later start
		// command keeps the database the queued tracks were loaded from.
		if (uploadSession == null) uploadSession = new TrackDatabase(this).open();
        sessionReady = true;
	}
	
	/**
	 * Assert the wake lock (power manager) is acquired.
	 */
	@SuppressWarnings("deprecation")
	public void acquireWakeLock() {
        try {
            final PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            
            if (pm == null) {
                Log.e(TAG, "Power manager not found!");
                return;
            }
            
            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
                
                if (wakeLock == null) {
                    Log.e(TAG, "Could not create wake lock (null).");
                    return;
                }
            }
            
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
                
                if (!wakeLock.isHeld()) {
                    Log.e(TAG, "Could not acquire wake lock.");
                }
            }
        } catch (final RuntimeException e) {
            Log.e(TAG, "TrackRecordingService: Caught unexpected exception: " 
                    + e.getMessage(), e); 
        }
    }
    
	void stopUploadNotification(final int ID){
		stopForeground(true);
		notificationManager.cancel(ID);
    }
    
	void showUploadNotification(final int ID, final Notification note){
        startForeground(ID, note);
        notificationManager.notify(ID, note);
    }
	
	/**
	 * Sets the Drop Box account information.
	 * 
	 * @param accountManager linked account manager
	 */
	public void setDropboxAccount(DbxAccountManager accountManager) {
		dropboxAccount = accountManager;
		// uploadTrack prefers Drive whenever driveClient is set, so it is cleared to match this flag.
		this.driveClient = null;
		this.destinationFlag = 4;
	}
	
	/**
	 * Sets the Google drive account information.
	 * 
	 * @param mGoogleApiClient google api service client
	 */
	public void setDriveClient(GoogleApiClient mGoogleApiClient) {
		this.driveClient = mGoogleApiClient;
		this.destinationFlag = 2;
	}
	
	/**
	 * Updates the pending tracks collection
	 * and the status of current track.
	 * 
	 * @param success <code>true</code> if track was uploaded successfully
	 */
	protected void onUploadFinished(boolean success) {
		if (success) {
			Log.i(TAG, "updating track status ID:" + currentTrack.getId());

			int status = currentTrack.getStatus();
			try {
				// adjust status flag
				status = status | destinationFlag;
				
				// save status
				currentTrack.setStatus(status);
				currentTrack.save();
        	
			} catch (Exception e) {
				Log.e(TAG, "failed saving track status ID:" + currentTrack.getId(), e);
			}
        
			// Sent even if saving the status failed; that failure is only logged above.
			sendBroadcast(new Intent("TrackChange"));
			Log.i(TAG, "Sending track data changed broadcast");
		} else {
			Log.i(TAG, "failed saving track status ID:" + currentTrack.getName());
		}
    	
		// Cleared on success and failure alike. A failed track is removed and not retried.
		currentTrack.uploading = false;
    	
		// finished - remove from list and process next pending track
		pendingTracks.remove(0);
		processNextTrack();
	}
	
	/**
	 * Uploads the provided track.
	 * 
	 * @param track the track to upload
	 * @return <code>true</code> if the track was successfully saved
	 */
	public boolean uploadTrack(Track track) {
		// GPX is always built. KML only when the track has points.
		Document gpxDocument = GpxBuilder.buildGpx(track, this);
		Document kmlDocument = null;
		
		if (!track.isEmpty() && track.getPoints().size() > 0) {
			kmlDocument = KmlExporter.createKmlDocument(track, this);
		}
		
		// Only the GPX result decides success. KML results are ignored.
		boolean result = false;
			
		// Priority is Drive, then Dropbox, then local storage.
		if (driveClient != null) {
			result = uploadToGoogleDrive(gpxDocument, track.getName()  + ".gpx", "gpx");
			
			if (kmlDocument != null) {
				uploadToGoogleDrive(kmlDocument, track.getName()  + ".kml", "kml");
			}
		} 
		else if (dropboxAccount != null) {
			result = saveToDropbox(gpxDocument, track.getName() + ".gpx", "gpx");
			
			if (kmlDocument != null) {
				saveToDropbox(kmlDocument, track.getName() + ".kml", "kml");
			}
		} else {
			result = saveToLocal(gpxDocument, track.getName() + ".gpx", "gpx");
			
			if (kmlDocument != null) {
				saveToLocal(kmlDocument, track.getName() + ".kml", "kml");
			}
		}
		
		return result;
	}
	
	/**
	 * Notifies all tasks to cancel execution.
	 */
	public void cancel() {
		cancelled = true;
	}
	
	/**
	 * Loads tracks that are currently queued for upload processing.
	 * 
	 * @param status the tracks to upload
	 */
	public void loadPendingTracks(int status) {
		if (sessionReady) {
			Collection tracks = Track.queryTracks(uploadSession, status, true, 0, 0L);
			Log.i(TAG, "found tracks size:" + tracks.size());
			
			if (Prefs.featureDisabled()) {

			}
			
			if (tracks.size() > 0) {
				for (Iterator i = tracks.iterator(); i.hasNext();) {
					Track track = (Track) i.next();
					queueTrack(track, false);
					Log.i(TAG, "added track ID:" + track.getId());
				}
				
				if (!processing) {
					processing = true;
					processNextTrack();
				}
			} else if (!processing) {
				finished = true;
				stopSelf();
			}
		}
	}
	
	/**
	 * Adds the track with the specified id.
	 * 
	 * @param id the track id
	 */
	public void queueTrackById(int id) {
		if (sessionReady) {
			Track track = Track.queryTrack(uploadSession, id);
			queueTrack(track, true);
		}
	}
	
	public boolean isFinished() {
		return finished;
	}

	public boolean isUploading() {
		return sessionReady && !finished;
	}

	// The track in progress runs to completion; the rest are dropped.
	public void finishUpload() {
		cancel();
		finished = true;
		stopSelf();
	}

	/**
	 * Processes the next track in the queue.
	 * If there are no more tracks, service is terminated. 
	 */
	protected void processNextTrack() {
		Log.i(TAG, "processTracks size:" + pendingTracks.size());
		
		// After cancel, the remaining tracks stay queued but the service stops.
		if (!cancelled && pendingTracks.size() > 0) {
			currentTrack = (Track) pendingTracks.elementAt(0);
			
			syncCurrentTrack();
		} else {
			finished = true;
			processing = false;
			stopSelf();
		}
	}
	
	/**
	 * Resumes processing of current track.
	 */
	public void syncCurrentTrack() {
		Log.i(TAG, "continueSync track ID:" + currentTrack.getId());
		onUploadFinished(uploadTrack(currentTrack));
	}

	public Vector getPendingTracks() {
		return pendingTracks;
	}
	
	public boolean isSessionReady() {
		return sessionReady;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "received bind request");
		return binder;
	}
	
	@Override
	public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
		Log.i(TAG, "onCreate");
		
		// Publishes this instance to UploadServiceHelper.
		UploadServiceHelper.service = this;
		// Held from creation until onDestroy releases it.
		acquireWakeLock();
	}

	@Override
	public void onDestroy() {
		// Cleared first so later queue calls are ignored during teardown.
		sessionReady = false;
		stopUploadNotification(2);
		
		if (uploadSession != null) {
			uploadSession.close();
		}
		
		if ((wakeLock != null) && wakeLock.isHeld()) {
			wakeLock.release();
		}
		
		Log.i(TAG, "destroyed");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startUploadNotification(intent);
		
		// START_STICKY restarts the service after it is killed, with a null intent;
		// startUploadNotification does not read the intent.
		return START_STICKY;
	}
}
