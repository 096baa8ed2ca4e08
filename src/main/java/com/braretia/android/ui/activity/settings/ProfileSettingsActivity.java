/*
 * Abstract base for the per-profile settings screens. A subclass supplies a profile id and a
 * header XML resource. This class builds the headers from that resource, titles the page with the
 * profile text plus the id, and accepts only fragments named in those headers. On the first open
 * of a profile, it writes each setting's current value for that profile back through its setter,
 * then sets the profile's flag so later opens skip this step. On pause it asks the recording
 * service's position manager, when both exist, to reload settings.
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

public abstract class ProfileSettingsActivity extends SherlockPreferenceActivity {
	
	public abstract String getProfileId();
	
	public abstract int getHeaderResId();
	
	@Override
    public boolean isValidFragment(String fragmentName)   {
    	Log.i("ProfileSettingsActivity","fragment name:"+fragmentName);
        // The platform asks this before it creates a fragment named by the launching intent. Only
        // a fragment class named in this profile's headers is accepted, and anything else is
        // refused.
        return isHeaderFragment(fragmentName);
    }
	
	private boolean isHeaderFragment(String fragmentName) {
		if (fragmentName==null) return false;
		List<Header> headers=new ArrayList<Header>();
		// The header list is rebuilt from getHeaderResId on every check, so the accepted set
		// always matches the subclass's XML. A null name is rejected before this point.
		onBuildHeaders(headers);
		for (Header header:headers) {
			if (fragmentName.equals(header.fragment)) return true;
		}
		return false;
	}
	
	@Override
    public void onBuildHeaders(List<Header> target) {
        loadHeadersFromResource(getHeaderResId(), target);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        
        final ActionBar bar=getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setIcon(R.drawable.settings_profiles);
        bar.setDisplayUseLogoEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        
        setTitle(getResources().getString(R.string.profile)+" "+getProfileId());
        
        String profileId=getProfileId();
        
        // The flag is false only until the first pass finishes. Each setter receives what its
        // getter returns right now, so that value becomes stored for profileId. Note the
        // value-first argument order of setMuteMusic. The flag is written last, so if a setter
        // throws first, the whole copy runs again on the next open.
        if (!Prefs.getSetProfileDefaults(this,profileId)) {
            Log.i("ProfileSettingsActivity","setting profile "+profileId+" defaults");
             	// first time fill in settings with existing defaults
            	Prefs.setUnits(this,Prefs.getUnits(this,profileId),profileId);
            	Prefs.setKeepAwake(this,Prefs.getKeepAwake(this,profileId),profileId);
            	
            	// feedback settings   	
            	Prefs.setFeedback(this,Prefs.getFeedback(this,profileId),profileId);
            	Prefs.setPrependAppNameFeedback(this,Prefs.getPrependAppNameFeedback(this,profileId),profileId);
            	Prefs.setDistanceFeedback(this,Prefs.getDistanceFeedback(this,profileId),profileId);
            	Prefs.setTimeFeedback(this,Prefs.getTimeFeedback(this,profileId),profileId);
            	Prefs.setSpeedFeedback(this,Prefs.getSpeedFeedback(this,profileId),profileId);
            	Prefs.setAveragePaceFeedback(this,Prefs.getAveragePaceFeedback(this,profileId),profileId);
            	Prefs.setAveSpeedFeedback(this,Prefs.getAveSpeedFeedback(this,profileId),profileId);
            	Prefs.setHeartRateFeedback(this,Prefs.getHeartRateFeedback(this,profileId),profileId);
            	Prefs.setCadenceFeedback(this,Prefs.getCadenceFeedback(this,profileId),profileId);
                Prefs.setFeedbackDistance(this,Prefs.getFeedbackDistance(this,profileId),profileId);            	
            	Prefs.setFeedbackTime(this,Prefs.getFeedbackTime(this,profileId),profileId);       	
           	    Prefs.setMaxSpeedFeedback(this,Prefs.getMaxSpeedFeedback(this,profileId),profileId);           	

            	Prefs.setVerbose(this,Prefs.getVerbose(this,profileId),profileId);   
            	Prefs.setProfileLanguage(this,Prefs.getLanguage(this,profileId),profileId);  
            	Prefs.setBpmTimeFeedback(this,Prefs.getBpmTimeFeedback(this,profileId),profileId); 
            	Prefs.setMuteMusic(Prefs.getMuteMusic(this,profileId),this,profileId);

  	
            	// mark profile as having defaults set
            	Prefs.setProfileDefaults(this,true,profileId);           	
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
          
        Log.i("Settings","settings saved");   

        // No service, or a service without a position manager, means nothing is reloaded.
        // Otherwise the position manager is told to reload its settings each time the page is
        // left.
        AppService service=RecordServiceHolder.getService();
        if (service!=null) {
            PositionManager pm=service.getPositionManager();
            if (pm!=null) pm.reloadSettings();
        }
  }
  
}
