package com.braretia.android.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.braretia.android.xml.model.UpdateInfo;

/**
 * Offers the store page of a newer version.
 */
public class VersionDialog {

	public static Dialog create(final Context context, final UpdateInfo info) {
		return new AlertDialog.Builder(context)
			.setMessage(info.getMessage())
			.setPositiveButton(info.getButtonText(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// An ACTION_VIEW intent on this URI goes to whichever app handles market
					// links.
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + info.getPackageName())));
				}
			})
			.setNegativeButton(android.R.string.cancel, null)
			.create();
	}
}
