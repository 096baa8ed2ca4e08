// Stand-in for the Dropbox Sync SDK: a linked account; its Dropbox is the folder <files dir>/dropbox.
package com.dropbox.sync.android;

import android.content.Context;

import java.io.File;

public class DbxAccount {
	final File root;

	DbxAccount(Context context) {
		root = new File(context.getFilesDir(), "dropbox");
	}
}
