/*
 * Top-level settings activity. It builds its headers from R.xml.preference_header, accepts only
 * fragments named in them, and closes when home is pressed. On first use it stores the current
 * global values for threshold, auto start, warning sounds, auto response and insecure Bluetooth.
 * Separately, it stores the current values for profile "0". Each step has its own flag, so each
 * runs once. On pause it asks the recording service's position manager, when both exist, to reload
 * settings.
 */
package com.braretia.android.ui.activity.settings;

import android.os.Bundle;
import android.util.Log;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.manager.PositionManager;
import com.braretia.android.ui.activity.record.AppService;
import com.braretia.android.ui.activity.record.RecordServiceHolder;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends SherlockPreferenceActivity {
    
	@Override
    public boolean isValidFragment(String fragmentName)   {
		Log.i("SettingsActivity","fragment name:"+fragmentName);
        // Only a fragment class named in the headers from R.xml.preference_header is accepted; a
        // null name is refused.
        return (isHeaderFragment(fragmentName));
    }
	
	private boolean isHeaderFragment(String fragmentName) {
		if (fragmentName==null) return false;
		List<Header> headers=new ArrayList<Header>();
		// The headers are rebuilt on every check, so the accepted set always follows the XML
		// resource.
		onBuildHeaders(headers);
		for (Header header:headers) {
			if (fragmentName.equals(header.fragment)) return true;
		}
		return false;
	}
	
	@Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(R.xml.preference_header, target);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        
        final ActionBar bar=getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayUseLogoEnabled(false);
        
          // first time use: store the current global defaults
        if (!Prefs.getDefaultsSet(this)) {        	
        	// Each getter's current value is written back, so the value becomes stored. Note the
        	// value-first argument order of setUseInsecureBluetooth. The flag is set after all
        	// five writes.
        	Prefs.setThreshold(this,Prefs.getThreshold(this));        	
        	Prefs.setAutoStart(this,Prefs.getAutoStart(this));        	
            Prefs.setWarningSounds(this,Prefs.getWarningSounds(this));            
            Prefs.setAutoResponse(this,Prefs.getAutoResponse(this));
            Prefs.setUseInsecureBluetooth(Prefs.getUseInsecureBluetooth(this),this);
            
            Prefs.setDefaultsSet(this,true);
        }
        
        // Profile "0" gets the same first-time copy that ProfileSettingsActivity runs for its own
        // profile id. When a per-profile setting is added, both lists need the new pair.
        if (!Prefs.getSetProfileDefaults(this,"0")) {
            Log.i("SettingsActivity","setting profile "+"0"+" defaults");
         	// first time fill in settings with existing defaults
        	Prefs.setUnits(this,Prefs.getUnits(this,"0"),"0");
        	Prefs.setKeepAwake(this,Prefs.getKeepAwake(this,"0"),"0");
        	
        	// feedback settings   	
        	Prefs.setFeedback(this,Prefs.getFeedback(this,"0"),"0");
        	Prefs.setPrependAppNameFeedback(this,Prefs.getPrependAppNameFeedback(this,"0"),"0");
        	Prefs.setDistanceFeedback(this,Prefs.getDistanceFeedback(this,"0"),"0");
        	Prefs.setTimeFeedback(this,Prefs.getTimeFeedback(this,"0"),"0");
        	Prefs.setSpeedFeedback(this,Prefs.getSpeedFeedback(this,"0"),"0");
           	Prefs.setAveragePaceFeedback(this,Prefs.getAveragePaceFeedback(this,"0"),"0");
        	Prefs.setAveSpeedFeedback(this,Prefs.getAveSpeedFeedback(this,"0"),"0");
        	Prefs.setHeartRateFeedback(this,Prefs.getHeartRateFeedback(this,"0"),"0");
        	Prefs.setCadenceFeedback(this,Prefs.getCadenceFeedback(this,"0"),"0");
            Prefs.setFeedbackDistance(this,Prefs.getFeedbackDistance(this,"0"),"0");            	
        	Prefs.setFeedbackTime(this,Prefs.getFeedbackTime(this,"0"),"0");       	
       	    Prefs.setMaxSpeedFeedback(this,Prefs.getMaxSpeedFeedback(this,"0"),"0");           	

        	Prefs.setVerbose(this,Prefs.getVerbose(this,"0"),"0");   
        	Prefs.setProfileLanguage(this,Prefs.getLanguage(this,"0"),"0");  
           	Prefs.setBpmTimeFeedback(this,Prefs.getBpmTimeFeedback(this,"0"),"0"); 	
          	// setMuteMusic takes the value before the context, unlike the other setters here.
          	Prefs.setMuteMusic(Prefs.getMuteMusic(this,"0"),this,"0");
        	
        	// mark profile as having defaults set
        	Prefs.setProfileDefaults(this,true,"0");
   
        }
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    	case android.R.id.home:
		    	finish();
		    	return true;

	    	default:
	    		return super.onOptionsItemSelected(item);
		}
    }
	
	@Override
    protected void onPause() {
        super.onPause();
          
        Log.i("SettingsActivity","settings saved");   

        // A missing service or position manager means nothing is reloaded. Otherwise the position
        // manager reloads its settings every time this page is left.
        AppService service=RecordServiceHolder.getService();
        if (service!=null) {
            PositionManager pm=service.getPositionManager();
            if (pm!=null) pm.reloadSettings();
        }
  }
  
}
