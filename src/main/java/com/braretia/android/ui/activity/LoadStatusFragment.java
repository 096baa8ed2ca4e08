package com.braretia.android.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Stands in for a month page whose load reported an outcome. The only outcome reported is a failed
 * load, so every status reads "could not load", with a button that asks the activity to load again.
 */
public class LoadStatusFragment extends SherlockFragment implements View.OnClickListener {

	public static LoadStatusFragment newInstance(int position) {
		LoadStatusFragment fragment = new LoadStatusFragment();
		Bundle args = new Bundle();
		args.putInt("pos", position);
		fragment.setArguments(args);
		return fragment;
	}

	// Every outcome reads the same (see above), so the flags are not kept.
	public void setStatus(boolean loaded, boolean failed, boolean empty) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(getActivity());
		message.setText(R.string.calendar_load_failed);
		layout.addView(message);
		Button retry = new Button(getActivity());
		retry.setText(R.string.calendar_retry);
		retry.setOnClickListener(this);
		layout.addView(retry);
		return layout;
	}

	@Override
	public void onClick(View v) {
		((PageLoadCallback) getActivity()).clearPageLoaded(getArguments().getInt("pos"));
	}
}
