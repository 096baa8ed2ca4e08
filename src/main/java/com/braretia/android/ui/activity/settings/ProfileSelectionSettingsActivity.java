/*
 * Shows the profiles page in two parts. The first is a link for each numbered profile that opens
 * that profile's settings. The second is a list for each activity category that picks which
 * profile the category uses, where "0" means the default profile. The choices are stored in
 * "prefs" under "categoryProfile" plus the category name. createScreen fills categoryNames and
 * categoryPreferences in the same order. onSharedPreferenceChanged is registered only between
 * onResume and onPause; it finds the list whose key changed and rewrites that list's summary.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.ui.activity.ActivityIcons;

public class ProfileSelectionSettingsActivity extends SherlockPreferenceActivity
                                 implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Index i here always belongs to categoryNames[i]. onSharedPreferenceChanged relies on that
	 * pairing, so both arrays must be filled together and in the same order.
	 */
	protected ListPreference[] categoryPreferences;	
	protected String categoryNames[]; // category names, one list preference each
	
    private PreferenceScreen createScreen() {
    	// create preferences for the settings which are profile views
    	PreferenceManager pm=getPreferenceManager();
        // The name is set before any list is created, so the category lists persist to "prefs",
        // the same file onResume registers the change listener on.
        pm.setSharedPreferencesName("prefs");
        PreferenceScreen screen=pm.createPreferenceScreen(this);
        
        Resources res = getResources();
        
          // profile settings - listed first
            PreferenceCategory profileCategory=new PreferenceCategory(this);
            profileCategory.setTitle(R.string.profile);
            screen.addPreference(profileCategory);
                        
            String profileString=res.getString(R.string.profile);
            String nonProfileString=res.getString(R.string.default_profile);
            
            // start from 1, since 0 is the default profile
            for (int i=1;i<Prefs.categoryKeys.length;i++) {
            	PreferenceScreen profileScreen=getPreferenceManager().createPreferenceScreen(this);
            	// Newer platforms open the per-profile activity with the index as an int extra.
            	// The legacy branch passes it as a String, for example "2". The two types differ,
            	// so keep each branch's extra as it is.
            	if (Build.VERSION.SDK_INT>Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            		Intent intent=new Intent(this,Prefs.profileSettingsClasses[i]);
            		intent.putExtra("profile", i);
            		profileScreen.setIntent(intent);
                    profileScreen.setTitle(profileString+" "+Prefs.categoryKeys[i]);
                    screen.addPreference(profileScreen);   
                    
            	} else {
            		// older platforms use the legacy settings screen
            		Intent intent=new Intent(this,LegacySettingsActivity.class);
            		intent.putExtra("profile", ""+i);
            		profileScreen.setIntent(intent);
                    profileScreen.setTitle(profileString+" "+Prefs.categoryKeys[i]);
                    screen.addPreference(profileScreen);
            	}           	
            }
            
          // entry labels for the category profile lists
            String[] choices=new String[Prefs.categoryKeys.length];
            // choices lines up by index with Prefs.categoryKeys, which serves as the entry values.
            // Picking label i stores key i, and label 0 is the default-profile text stored as key
            // 0.
            choices[0]=nonProfileString;	
            for (int i=1;i<choices.length;i++) {
            	choices[i]=profileString+" "+Prefs.categoryKeys[i];
            }   
            
            // profiles by category
            ActivityIcons icons=ActivityIcons.getInstance(this);
            categoryNames=icons.getCategoryNames();
            categoryPreferences=new ListPreference[categoryNames.length];
             
            PreferenceCategory categoryCategory=new PreferenceCategory(this);
            categoryCategory.setTitle(R.string.category);
            screen.addPreference(categoryCategory); 
                                  
            for (int i=0;i<categoryNames.length;i++) {
            	ListPreference categoryPref=new ListPreference(this);
            	categoryPref.setEntries(choices);
            	categoryPref.setEntryValues(Prefs.categoryKeys);
                categoryPref.setDialogTitle(categoryNames[i]);
                // The key has the same "categoryProfile"+name form that onSharedPreferenceChanged
                // matches. Two categories with the same name would share one stored value.
                categoryPref.setKey("categoryProfile"+categoryNames[i]);
                categoryPref.setTitle(categoryNames[i]);
                categoryPref.setDefaultValue("0");
                // The summary is filled from the stored value at build time. For example, a stored
                // "2" gives the profile text followed by " 2", and "0" gives the default-profile
                // text. The listener keeps the summary current after that.
                String categoryProfile=Prefs.getCategoryProfile(this,categoryNames[i]);
                if (categoryProfile.equals("0")) {
                	categoryPref.setSummary(nonProfileString);
                } else {
                	categoryPref.setSummary(profileString+" "+categoryProfile);
                } 
                
                categoryPreferences[i]=categoryPref;
                   
                categoryCategory.addPreference(categoryPref);
                  
            }
            return screen;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        
        final ActionBar bar=getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setIcon(R.drawable.settings_profiles);
        bar.setDisplayUseLogoEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
        
        setTitle(R.string.profiles);
        
        setPreferenceScreen(createScreen());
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
		
		// stop listening for setting changes that come from the dialog boxes
		SharedPreferences prefs=getSharedPreferences("prefs",Context.MODE_PRIVATE);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	} 
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// listen for setting changes that come from the dialog boxes
		SharedPreferences prefs=getSharedPreferences("prefs",Context.MODE_PRIVATE);
		// Registering here and unregistering in onPause limits summary updates to the time the
		// page is in the foreground. The two calls must stay paired.
		prefs.registerOnSharedPreferenceChangeListener(this);
	} 
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Resources res=getResources();
		// is it one of the categoryProfile<category> ? then change summary to reflect setting
		for (int i=0;i<categoryPreferences.length;i++) {
			if (key.equals("categoryProfile"+categoryNames[i])) {
				String categoryProfile=prefs.getString(key, "0");
				categoryPreferences[i].setSummary(res.getString(R.string.profile)+" "+categoryProfile);
				// This mirrors the build-time rule: "0" shows the default-profile label, and any
				// other key shows the profile text plus that key.
				if (categoryProfile.equals("0")) {
					categoryPreferences[i].setSummary(res.getString(R.string.default_profile));
				} else {
					categoryPreferences[i].setSummary(res.getString(R.string.profile)+" "+categoryProfile);
				}
			}
		}
		
	}
  
}
