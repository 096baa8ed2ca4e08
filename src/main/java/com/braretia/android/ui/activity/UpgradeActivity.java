/*
 * Screen that shows the app name with its version, two linkified text views, and a set of buttons,
 * each wired to its own click listener. The package name and resources are handed to the rate and
 * share listeners. The Up button returns to StartUpActivity.
 */
package com.braretia.android.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.TextView;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;

public class UpgradeActivity extends SherlockActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.upgrade);
		
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        
		// Built as app name + " V" + version name; for app name "X" and version "2.3" this gives
		// "X V2.3", used for both the text view and the action bar title.
		String title = this.getResources().getString(R.string.app_name) + " V" + Prefs.getVersionName(this);

		TextView versionView = (TextView) findViewById(R.id.versionName);
		versionView.setText(title);
		
	    actionBar.setTitle(title);

		TextView linkView = (TextView) findViewById(R.id.webLink);
		// Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
		// text tappable.
		Linkify.addLinks(linkView,Linkify.ALL);
		
		// linkView is reused for the second view; the first view keeps the links already added to
		// it.
		linkView = (TextView) findViewById(R.id.antPlusDirectory);
		Linkify.addLinks(linkView,Linkify.ALL);
		
		Button follow = (Button) findViewById(R.id.follow);
		follow.setOnClickListener(new FollowClickListener(this));

		Button goToYouTube = (Button) findViewById(R.id.youtube);
		goToYouTube.setOnClickListener(new YouTubeClickListener(this));
		
		Button like = (Button) findViewById(R.id.like);
		like.setOnClickListener(new LikeClickListener(this));

		Button getSatisfaction = (Button) findViewById(R.id.getSatisfaction);
		getSatisfaction.setOnClickListener(new FeedbackClickListener(this));
		
		Button buyHrm = (Button) findViewById(R.id.buyHrm);
		buyHrm.setOnClickListener(new BuyHrmClickListener(this));
	
		Button buyClothingUsa = (Button) findViewById(R.id.buyClothingUsa);
		buyClothingUsa.setOnClickListener(new BuyClothingUsaClickListener(this));
		
		Button buyClothingEurope = (Button) findViewById(R.id.buyClothingEurope);
		buyClothingEurope.setOnClickListener(new BuyClothingEuropeClickListener(this));
		
		
		Button blog = (Button) findViewById(R.id.blog);
		blog.setOnClickListener(new BlogClickListener(this));
		
		Button roadMap = (Button) findViewById(R.id.roadMap);
		roadMap.setOnClickListener(new RoadMapClickListener(this));
		
		// Read once here and passed to both the rate and the share listeners.
		final String packageName = getPackageName();
		
		Button rateApp = (Button) findViewById(R.id.rate_app);
		rateApp.setOnClickListener(new RateAppClickListener(this, packageName));
		
		final Resources resources = this.getResources();
		
		Button shareApp = (Button) findViewById(R.id.share_app);
		shareApp.setOnClickListener(new ShareAppClickListener(this, resources, packageName));
		
		Button getLicense = (Button) findViewById(R.id.license);
		getLicense.setOnClickListener(new LicenseClickListener(this));
	}

	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// This is called when the Home (Up) button is pressed
	            // in the Action Bar.
	            Intent parentActivityIntent = new Intent(this, StartUpActivity.class);
	            // Only CLEAR_TOP is set and finish() is not called; if StartUpActivity is already
	            // in the task, CLEAR_TOP still removes this activity above it.
	            parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(parentActivityIntent);
	            return true;
	    }
	    // Items other than Home go to the default handling.
	    return super.onOptionsItemSelected(item);
	}
}
