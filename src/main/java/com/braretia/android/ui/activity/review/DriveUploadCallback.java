package com.braretia.android.ui.activity.review;

import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.g;
import com.google.android.gms.drive.j;
import com.google.android.gms.drive.o;
import com.google.android.gms.drive.p;

import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xmlpull.v1.XmlSerializer;

/**
 * Built per file, with everything needed to write the document into new Drive contents and commit
 * it into folderId once the callback fires.
 */
class DriveUploadCallback implements s {

	final UploadService service;
	final String fileName;
	final Document document;
	final String format;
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
	public void a(r arg0) {
		// The cast assumes only g results reach this callback; any other type throws
		// ClassCastException.
		onContentsCreated((g) arg0);
	}

	public void onContentsCreated(g result) {

		if (!result.b().e()) {
			Log.i("UploadService", "Failed to create new Google Drive contents. " + fileName);
		} else {
			Log.i("UploadService", "New Google Drive contents created.");

			OutputStream outputStream = result.a().a();
			XmlSerializer serializer = Xml.newSerializer();
			try {
				serializer.setOutput(outputStream, "UTF-8");
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				StreamResult resultz = new StreamResult(outputStream);
				DOMSource source = new DOMSource(document);
				// An exception while writing or closing ends the save here, so no empty or
				// truncated file is committed below.
				transformer.transform(source, resultz);

				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				Log.i("UploadService", "Failed to write Google Drive contents. " + fileName);
				return;
			}

			// Only exactly "gpx" (case-sensitive) gets the GPX type; anything else, null included,
			// is labelled KML.
			String mimeType = "gpx".equals(format) ? "application/gpx" : "application/vnd.google-earth.kml";

			o changeSet = new p()
					.a(mimeType)
					.b(fileName).a();

			j fi = com.google.android.gms.drive.a_2.h.a(service.driveClient, folderId);
			if (fi != null) {
				fi.a(service.driveClient, changeSet, result.a())
					.a(service.connectionCallback);
			} else {
				Toast error = Toast.makeText(service, "Missing folder", Toast.LENGTH_SHORT);
				error.show();
			}

		}
	};
}
