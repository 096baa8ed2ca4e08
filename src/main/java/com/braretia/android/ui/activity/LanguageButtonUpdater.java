/*
 * Fills up to four language buttons on a LanguageActivity from its parallel arrays voiceIds, links
 * and languageNames. Each slot with a voice id gets a link click listener and a label made of a
 * gender word and the language name. Slots past the end of voiceIds are hidden.
 */
package com.braretia.android.ui.activity;

import android.view.View;
import android.widget.Button;

class LanguageButtonUpdater implements Runnable {

    final LanguageActivity activity;
    
    LanguageButtonUpdater(LanguageActivity activity) {
        
    	this.activity = activity;
        
    }

    @Override
    public void run() {
            
		for (int i=0; i< 4; i++) {
    		Button button = (Button) activity.findViewById(LanguageActivity.buttonIds[i]);
    		
    		// hide buttons without an entry
    		if (i < activity.voiceIds.length) {
	    		// set click listener
    			String url = activity.links[i];
    			button.setOnClickListener(new LanguageLinkClickListener(this, url));
    			// set text
    			String label;
    			// A voice id ending in "fem" picks the female label, and any other id gets the
    			// male label; for example, "en-fem" shows "<femaleLabel> (English)".
    			if (activity.voiceIds[i].endsWith("fem")) {
    				label = activity.femaleLabel;
    			} else {
    				label = activity.maleLabel;
    			}
    			button.setText(label + " (" + activity.languageNames[i] + ")");    			
        		button.setVisibility(View.VISIBLE);
    			
    		} else {
    			button.setVisibility(View.GONE);
    		}
    	}

    }
}
