/*
 * Shows a dialog holding a single seek bar for one audio stream's volume, starting from the value
 * stored under the given preference key and writing the bar's position back under that key when
 * the dialog closes. onPrepareDialogBuilder creates the seekBar field that onDialogClosed reads,
 * so the builder step has to run before any close.
 */
package com.braretia.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.braretia.android.Prefs;

public class VolumePreference extends DialogPreference
{
	AudioManager audioManager;
	/**
	 * Default stream, replaced in the constructor by the caller's stream.
	 */
	int streamType = AudioManager.STREAM_SYSTEM;
	private Context context;
	private SeekBar seekBar;
	private String prefKey = "0";
	/**
	 * One listener per preference, built with a reference to this preference and attached to each
	 * newly built seek bar.
	 */
	private SeekBar.OnSeekBarChangeListener changeListener = new VolumeSeekListener(this);
	
	public VolumePreference(Context context, AttributeSet attrs, int stream, String pref)
	{
		super(context, attrs);
		this.context = context;
		this.prefKey = pref;
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        streamType = stream;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		// This saves the level the bar shows whenever the dialog closes; there is no Cancel to check.
		Prefs.setVoiceVolume(context, seekBar.getProgress(), prefKey);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
	{		
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.setMinimumWidth(400);
		layout.setPadding(20, 20, 20, 20);
		seekBar = new SeekBar(context);
		// The bar runs from 0 to the stream maximum reported by AudioManager, and SeekBar clamps a
		// stored value above that maximum when it is set on the next line.
		seekBar.setMax(audioManager.getStreamMaxVolume(streamType));
		seekBar.setProgress(Prefs.getVoiceVolume(context, prefKey));
		seekBar.setOnSeekBarChangeListener(changeListener);
		seekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.addView(seekBar);
		builder.setView(layout);
		// Null text removes the negative button from the builder, so the dialog offers only the
		// positive button.
		builder.setNegativeButton(null, null);
		super.onPrepareDialogBuilder(builder);
	}
}
