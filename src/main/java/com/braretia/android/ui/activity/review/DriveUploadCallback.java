/*
 * Writes an XML DOM document into newly created Google Drive contents, then creates a file from
 * those contents in a given folder. onResult receives the ContentsResult, and the DOM is copied
 * into the contents' output stream by an identity Transformer. A title and a GPX or KML MIME type,
 * chosen by format, are then set. DriveFolder.createFile is called with the service's driveClient,
 * and its result goes to service.saveCallback. A failure to create or write the contents is logged
 * and ends the chain; a null folder shows a toast instead.
 */
package com.braretia.android.ui.activity.review;

import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlSerializer;

class DriveUploadCallback implements ResultCallback {

	final UploadService service;
	/**
	 * Becomes the Drive file title and is also included in the failure log messages.
	 */
	final String fileName;
	final Document document;
	/**
	 * Only the exact string "gpx" selects the GPX MIME type; any other value, including null,
	 * gives KML.
	 */
	final String format;
	/**
	 * Target folder, resolved through service.driveClient only after the contents have been
	 * written.
	 */
	final DriveId folderId;

	DriveUploadCallback(UploadService service, String fileName,
			Document document, String format, DriveId folderId) {
		this.service = service;
		this.fileName = fileName;
		this.document = document;
		this.format = format;
		this.folderId = folderId;
	}

	@Override
	public void onResult(Result result) {
		// The cast assumes only ContentsResult results reach this callback; any other type throws
		// ClassCastException.
		onContentsCreated((DriveApi.ContentsResult) result);
	}

	public void onContentsCreated(DriveApi.ContentsResult result) {

		if (!result.getStatus().isSuccess()) {
			Log.i("UploadService", "Failed to create new Google Drive contents. " + fileName);
		} else {
			Log.i("UploadService", "New Google Drive contents created.");

			OutputStream outputStream = result.getContents().getOutputStream();
			XmlSerializer serializer = Xml.newSerializer();
			try {
				serializer.setOutput(outputStream, "UTF-8");
				// A Transformer made without a stylesheet is an identity transform, so the DOM is
				// written to the stream unchanged.
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				StreamResult resultz = new StreamResult(outputStream);
				DOMSource source = new DOMSource(document);
				// An exception while writing or closing ends the save here, so no empty or
				// truncated file is committed below.
				transformer.transform(source, resultz);

				// Flushing and closing happen before createFile below, so every serialized byte
				// has been handed to the stream before the contents are used.
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				Log.i("UploadService", "Failed to write Google Drive contents. " + fileName);
				return;
			}

			// Example: format "gpx" gives "application/gpx"; "kml" or anything else gives the
			// Google Earth KML type.
			String mimeType = "gpx".equals(format) ? "application/gpx" : "application/vnd.google-earth.kml";

			MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
					.setMimeType(mimeType)
					.setTitle(fileName).build();

			// When getFolder returns null, no file is created, the user sees a "Missing folder"
			// toast, and the written contents are not used.
			DriveFolder folder = Drive.DriveApi.getFolder(service.driveClient, folderId);
			if (folder != null) {
				// The creation result arrives asynchronously at the service's shared saveCallback.
				folder.createFile(service.driveClient, changeSet, result.getContents())
					.setResultCallback(service.saveCallback);
			} else {
				Toast error = Toast.makeText(service, "Missing folder", Toast.LENGTH_SHORT);
				error.show();
			}

		}
	};
}
