/*
 * Dialog preference for picking a responsiveness level, shown as a text label above a seek bar.
 * The dialog content is rebuilt each time the dialog is prepared, starting at the index stored in
 * Prefs. Seek changes go to ResponsivenessSeekListener. applyValue copies a value into the chart
 * data of the running record service, if there is one.
 */
package com.braretia.android.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextSwitcher;

import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;

public class SeekBarPreference extends DialogPreference  {
	
	Context context;
	Resources resources;
	// dialog
	
    TextSwitcher valueSwitcher;
    private SeekBar seekBar;
    
    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = context.getResources();
    }                            

    /**
     * Does nothing when no service is running or it returns no chart data; otherwise it sets
     * responsiveness directly on the live ChartData.
     */
    protected void applyValue(int value) {
    	AppService service = RecordServiceHolder.getService();
        if (service != null) {
        	ChartData chartData = service.getTrackManager();
        	if (chartData != null) {
        		chartData.responsiveness = value;
        	}
        }
    }
    
    private SeekBar.OnSeekBarChangeListener seekListener = new ResponsivenessSeekListener(this);
	
    @Override    
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
    	    	
    	// A new layout is built each time the dialog opens, so no views are carried over from an
    	// earlier opening.
    	LinearLayout layout = new LinearLayout(context);
    	layout.setLayoutParams(new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.WRAP_CONTENT));
    	layout.setOrientation(LinearLayout.VERTICAL);
    	layout.setMinimumWidth(400);
    	layout.setPadding(20,20,20,20);

    	// value text
        valueSwitcher = new TextSwitcher(context);
        valueSwitcher.setFactory(new ValueViewFactory(this));
        // Before any seeking, the label shows the string for the stored index.
        valueSwitcher.setText(resources.getString(Prefs.responsivenessStringIds[Prefs.getResponsivenessIndex(context)]));
        layout.addView(valueSwitcher);

        seekBar = new SeekBar(context);
        // Progress runs from 0 to length-1, so each step is one index into
        // responsivenessStringIds; with 5 labels the maximum is 4.
        seekBar.setMax(Prefs.responsivenessStringIds.length-1);
    	seekBar.setProgress(Prefs.getResponsivenessIndex(context));
        seekBar.setOnSeekBarChangeListener(seekListener);

        seekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(seekBar);

    	
    	builder.setView(layout);
    	// Removes the negative button the preference would otherwise show, leaving only the
    	// positive one.
    	builder.setNegativeButton(null, null);
    	
    	super.onPrepareDialogBuilder(builder);
    }    
}
