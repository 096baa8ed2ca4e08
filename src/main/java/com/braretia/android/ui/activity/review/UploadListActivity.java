/*
 * Lists tracks waiting for cloud upload and drives an UploadService toward Google Drive or
 * Dropbox, chosen by the save-to preference. onCreate builds the matching client, and onStart
 * connects to Drive or starts Dropbox linking once. If the service is already uploading and an
 * account is linked, the screen reattaches at once; otherwise a TrackLoadTask runs behind a
 * progress dialog. startUpload gives the client to the service and queues either every pending
 * track for the target or a single track. Between onResume and onPause an UploadPollRunnable is
 * posted on the handler, and refreshList keeps the list adapter in step with the service.
 */
package com.braretia.android.ui.activity.review;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dropbox.sync.android.DbxAccountManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.braretia.android.Prefs;
import com.braretia.android.tasks.TrackLoadTask;
import com.braretia.android.data.Track;

public class UploadListActivity extends SherlockListActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Set only when the target is "drive"; otherwise null.
     */
    public GoogleApiClient apiClient;
    UploadListAdapter adapter;
    /**
     * Set only when the target is "dropbox"; otherwise null.
     */
    DbxAccountManager dropboxManager;
    Handler handler;
    protected UploadService uploadService;
    private ProgressDialog progressDialog;
    /**
     * Comes from the "trackid" extra, which defaults to -1. A value of 0 means all pending tracks,
     * a positive value means that one track, and a negative value queues nothing.
     */
    private int trackId;
    private Runnable updateTask = new UploadPollRunnable(this);
    String syncType = "dropbox";
    /**
     * Ensures the Dropbox link flow is started at most once per activity instance, even though
     * onStart runs again after each return.
     */
    boolean linkStarted = false;
    /**
     * True between onResume and onPause; startUpload restarts polling only while it is true.
     */
    boolean resumed = false;
    /**
     * Set once a resolution activity is launched, so a second failure does not launch another.
     */
    boolean resolvingError = false;

    // GoogleApiClient
    @Override
    public void onConnected(Bundle connectionHint) {
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolvable failure opens the resolution UI with request code 1. onActivityResult then
        // reconnects if it returns RESULT_OK.
        if (result.hasResolution()) {
            if (!resolvingError) {
                resolvingError = true;
                try {
                    result.startResolutionForResult(this, 1);
                } catch (IntentSender.SendIntentException e) {
                }
            }
        }
        else
        {
            try {
                // An unresolvable failure shows the Play Services error dialog, and any exception
                // from showing it is swallowed.
                final int errorCode = result.getErrorCode();
                GooglePlayServicesUtil.getErrorDialog(
                        errorCode, this, 0 /* request code */).show();
            }
            catch(Exception e) {
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }
    // End Google Client Callbacks

    public boolean isAccountLinked()
    {
        if(apiClient != null)
        {
            // TODO is this the right check?
            return apiClient.isConnected();
        }
        else if(dropboxManager != null)
        {
            // Neither client exists when the target is neither "drive" nor "dropbox". The final
            // branch then reports true, so such targets are never treated as unlinked.
            return dropboxManager.hasLinkedAccount();
        }
        else
        {
            return true;
        }
    }

    public void startUpload() {
        // The service is fetched from the helper on each call, and only the client for the chosen
        // target is handed to it.
        uploadService = UploadServiceHelper.getService();
        if (apiClient != null) {
            uploadService.setDriveClient(apiClient);
            Log.i("UploadListActivity", "Set GoogleApiClient");
        }
        else if (dropboxManager != null) {
            uploadService.setDropboxAccount(dropboxManager);
            Log.i("UploadListActivity", "Set DropBox client");
        }
        // For example, trackId 0 loads all pending tracks for Prefs.saveToFlag(syncType), trackId
        // 12 queues only track 12, and -1 (no extra) skips both. Exceptions from either call are
        // swallowed.
        if (trackId == 0) {
            int targetFlag = Prefs.saveToFlag(syncType);
            try {
                uploadService.loadPendingTracks(targetFlag);
            } catch (Exception e) {
            }
        } else if (trackId > 0) {
            try
            {
                uploadService.queueTrackById(trackId);
            }
            catch(Exception e)
            {

            }
        }
        if (resumed) {
            // Removing first keeps a single poll chain, so the runnable is never queued twice.
            handler.removeCallbacks(updateTask);
            handler.post(updateTask);
        }
    }

    public void refreshList() {
        // Does nothing until startUpload has set the service.
        if (uploadService != null) {
            List<Track> tracks = uploadService.getPendingTracks();
            // The adapter is rebuilt when the pending tracks change. The same tracks are only
            // redrawn in place.
            Track[] arr = tracks.toArray(new Track[0]);
            // Arrays.equals compares element by element in order, so the same tracks in a
            // different order also count as a change and rebuild the adapter.
            if ((this.adapter == null) || !Arrays.equals(this.adapter.items, arr)) {
                this.adapter = new UploadListAdapter(this, arr);
                setListAdapter(this.adapter);
            } else {
                this.adapter.refresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Only request code 1, the Drive resolution, is handled. Other results, such as Dropbox's
        // link request 5, are ignored here.
        switch (requestCode) {
            case 1:
                if (responseCode == RESULT_OK) {
                    apiClient.connect();
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_list);
        Intent intent = getIntent();
        trackId = intent.getIntExtra("trackid", -1);
        syncType = Prefs.getSaveTo(this);

        if ("drive".equals(syncType)) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(Drive.API)
                    .addScope(Drive.SCOPE_FILE)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            Log.i("UploadListActivity", "Created GoogleApiClient");
        } else if ("dropbox".equals(syncType)) {
            dropboxManager = DbxAccountManager.getInstance(getApplicationContext(),
                    "YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
            Log.i("UploadListActivity", "Created Dropbox client");
        }
        // A Handler created here runs the poll on the UI thread.
        handler = new Handler();
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setIcon(R.drawable.ic_cloud_sync);

        // Reattach only when the service is already uploading and an account is linked. Otherwise
        // clear the finished flag and reload the pending tracks behind a progress dialog.
        if (UploadServiceHelper.isUploading() && isAccountLinked()) {
            Log.i("UploadListActivity", "UploadService already running");
            startUpload();
        } else {
            UploadServiceHelper.clearFinished();
            Log.i("UploadListActivity", "UploadService not running");
            TrackLoadTask task = new TrackLoadTask(this);
            progressDialog = task.createDialog(this);
            // The dialog created above stays referenced so onStop can dismiss it.
            task.execute(new Void[0]);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.upload_list_menu, menu);
        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any Throwable raised while handling an item is swallowed. Unhandled ids fall through to
        // return false without reaching the superclass.
        try {
            switch (item.getItemId()) {
                case R.id.cancelUpload:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.upload_list_menu_cancel_uploads);
                    builder.setCancelable(false)
                            .setPositiveButton(R.string.yes, new StopUploadClickListener(this))
                            .setNegativeButton(R.string.no, new CancelClickListener(this));
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
                case android.R.id.home:
                    finish();
                    return true;
                default:
                    break;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is not in the foreground.
        this.handler.removeCallbacks(updateTask);
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard keeps a second onResume without an onPause in between from posting the poll
        // again.
        if (!this.resumed) {
            Log.i("UploadListActivity", "onResume updating gui");
            this.resumed = true;
            this.handler.removeCallbacks(updateTask);
            this.handler.post(updateTask);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Drive connects on every start. Dropbox starts linking, with request code 5, only if no
        // account is linked and linking has not already begun.
        if ("drive".equals(syncType)) {
            apiClient.connect();
        }
        else if ("dropbox".equals(syncType)) {
            if (!dropboxManager.hasLinkedAccount() && !linkStarted) {
                linkStarted = true;
                dropboxManager.startLink(this, 5);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed so it is not left attached to a stopped activity.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

}
