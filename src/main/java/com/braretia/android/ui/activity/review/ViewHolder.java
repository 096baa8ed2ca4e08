/*
 * Holds one upload row's four child views for reuse by UploadListAdapter.
 */
package com.braretia.android.ui.activity.review;

import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
	TextView category;
	ProgressBar progressBar;
	TextView progress;
	TextView time;
}
