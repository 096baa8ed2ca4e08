/*
 * Builds a recording settings page in code: a units list, a keep-awake checkbox and a checkbox for
 * HxM data. The "profile" argument picks the storage file. No arguments or profile 0 use "prefs",
 * and any other n uses "prefs"+n, for example "prefs2". onCreate must set prefsName before
 * buildPreferences calls createScreen. setServiceOption forwards an int to the running service's
 * track data.
 */
package com.braretia.android.ui.activity.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.android.data.ChartData;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;

public class RecordingFragment extends PreferenceFragment {
    int profile;
    String prefsName;
    
    public RecordingFragment() {
    	// Fragments are created with this no-argument constructor. profile stays 0 until onCreate
    	// reads the arguments.
    	profile=0;
    	
    	Log.i("RecordingFragment","RecordingFragment constructor");
    	
    }
    
    /**
     * The page's screen, stored in this profile's file; profiles above 0 put their number in its
     * title.
     */
    protected PreferenceScreen createScreen() {
        PreferenceManager pm=getPreferenceManager();
        // This relies on onCreate having set prefsName already. Called any earlier, the name would
        // still be null.
        pm.setSharedPreferencesName(prefsName);
        PreferenceScreen screen=pm.createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);
        if (profile>0) {
       	    // Only profiles above 0 get a title; profile 3, for example, shows the profile text
       	    // followed by " 3".
       	    screen.setTitle(getResources().getString(R.string.profile)+" "+profile);
        }
        return screen;
    }

    protected void buildPreferences() {
        Log.i("RecordingFragment", "onCreate");

        PreferenceScreen screen=createScreen();
        Resources res=getResources();
        String[] choices={res.getString(R.string.metric_units),res.getString(R.string.imperial_units),res.getString(R.string.nautical_units)};
        String[] values={"metric","imperial","nautical"};

        ListPreference unitsPref=new ListPreference(getActivity());
        unitsPref.setEntries(choices);
        unitsPref.setEntryValues(values);
        unitsPref.setDialogTitle(R.string.units_choice);
        unitsPref.setKey("unitsNew");
        unitsPref.setTitle(R.string.units_choice);
        unitsPref.setSummary(R.string.choose_units_desc);
        // The stored values "metric", "imperial" and "nautical" match the three labels by index.
        // The default comes from Prefs.defaultUnits and applies only while "unitsNew" is unset.
        unitsPref.setDefaultValue(Prefs.defaultUnits());
        screen.addPreference(unitsPref);
        // The listener is handed this fragment, which gives it access to setServiceOption.
        unitsPref.setOnPreferenceChangeListener(new UnitsChangeListener(this));

        // preference category
        PreferenceCategory displayCat=new PreferenceCategory(getActivity());
        displayCat.setTitle(R.string.display);
        screen.addPreference(displayCat);
        
        CheckBoxPreference keepAwake=new CheckBoxPreference(getActivity());
        keepAwake.setKey("keepAwake");
        keepAwake.setTitle(R.string.display_keep_screen_awake);
        keepAwake.setSummary(R.string.display_keep_on_while_recording);
        displayCat.addPreference(keepAwake);        
        
        // preference category
        PreferenceCategory hxmCat=new PreferenceCategory(getActivity());
        hxmCat.setTitle(R.string.hxm_cat);
        screen.addPreference(hxmCat);
        
        CheckBoxPreference hxmData=new CheckBoxPreference(getActivity());
        // Checking the box stores true under "disableHxmData". No default is set, so the box shows
        // unchecked until a value has been stored.
        hxmData.setKey("disableHxmData");
        hxmData.setTitle(R.string.settings_disable_hxm_data);
        hxmData.setSummary(R.string.settings_disable_hxm_speed_distance);
        hxmCat.addPreference(hxmData);        

   }
    
    protected void setServiceOption(int units) {
        // Nothing happens when no service is held or the service has no track manager, so calling
        // this while nothing is recording is harmless.
        AppService service=RecordServiceHolder.getService();

        if (service!=null) {
            ChartData cd=service.getTrackManager();
            if (cd!=null) cd.setOption(units);
        }
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        if (args!=null) {
        	// getInt returns 0 when "profile" is absent, so arguments without it fall back to
        	// "prefs", just like having no arguments at all.
        	profile=args.getInt("profile");
        	if (profile!=0) prefsName="prefs"+profile;
        	else prefsName="prefs";
        } else prefsName="prefs";
        
        buildPreferences();
	}
}
