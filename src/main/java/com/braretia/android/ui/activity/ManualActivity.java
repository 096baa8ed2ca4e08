/*
 * Form for entering a workout by hand and storing it as a Track. onCreate wires the text boxes and
 * buttons, then fills them either from the saved Bundle or from Prefs defaults. Start and finish
 * moments are held as separate date and time value objects, whose change listeners are created
 * here. onSaveInstanceState writes the same Bundle keys that onCreate reads back. saveActivity
 * builds and saves the track, then stores its descriptive fields in Prefs as defaults for the next
 * visit.
 */
package com.braretia.android.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import co.fitcloud.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.braretia.android.Prefs;
import com.braretia.android.data.Track;
import com.braretia.android.db.TrackDatabase;

import java.util.Calendar;
import java.util.Date;

public class ManualActivity extends SherlockFragmentActivity {
	EditText locationText;
	EditText eventText;
	EditText tagsText;
	EditText distanceText;
	EditText caloriesText;
	EditText maxSpeedText;
	EditText aveHeartRateText;
	EditText maxHeartRateText;
	Button categoryButton;
	Button startTimeButton;
	Button startDateButton;
	Button finishTimeButton;
	Button finishDateButton;
	
	/**
	 * Current category; setCategory keeps the button's text and icon in step with it.
	 */
	String category;
	/**
	 * Start and finish are each split into a date part and a time part, and every part moves
	 * through the Bundle field by field.
	 */
	TimeValue startTime;
	DateValue startDate;
	TimeValue finishTime;
	DateValue finishDate;
	boolean started;
	/**
	 * Source of the category list and icons, assigned in onCreate before fillFields reaches
	 * setCategory.
	 */
	ActivityIcons store;

	/**
	 * Writes one Track and copies category, location, event and tags into Prefs, which onCreate
	 * later reads through fillFields when there is no saved state.
	 */
	final void saveActivity(int sport, String category, String location, String event, String tags,
			double distance, double maxSpeed, double averageSpeed,
			int calories, int aveHeartRate, int maxHeartRate,
			Date startDate, Date finishDate, int status) {
		
		// A fresh database is opened for each save and closed right after track.save().
		TrackDatabase database = new TrackDatabase(this).open();
		
		Track track = new Track(database);
				
		// startDate and finishDate must be non-null. Only their millisecond values are kept.
		// Named from its start time, as a recorded track is.
		track.setName(Track.nameFor(startDate.getTime()));
		track.setStartTime(startDate.getTime());
		track.setFinishTime(finishDate.getTime());
		track.setStatus(status);
		track.setSport(sport);
		track.setCategory(category);
		track.setLocation(location);
		track.setEvent(event);
		track.setTags(tags);
        
        track.setDistance(distance);
        track.setMaxSpeed(maxSpeed);
        track.setAveHeartRate(aveHeartRate);
        track.setMaxHeartRate(maxHeartRate);
        track.setAverageSpeed(averageSpeed);
        // There is only one speed input, so the average speed also serves as the moving speed.
        track.setMovingSpeed(averageSpeed);
        track.setCalories(calories);
        track.setSourceType(8);
        track.setUploadState(0);

        track.save();
        database.close();
        
    	// These run after the database is closed, so the next fresh form opens with this
    	// activity's descriptive fields.
    	Prefs.setCategory(this, category);
    	Prefs.setLocation(this, location);
    	Prefs.setEvent(this, event);
    	Prefs.setTags(this, tags);
	}


	// category dialog
	protected Dialog createCategoryDialog() {
		
		// A dialog with an auto-complete box that suggests store's existing categories; the create
		// button's listener receives both the text box and the dialog.
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.new_category);
		dialog.setTitle(R.string.category);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, store.getCategories());
		
		final AutoCompleteTextView newCategoryText = (AutoCompleteTextView) dialog
				.findViewById(R.id.categorytext);
		newCategoryText.setAdapter(adapter);

		Button newCategoryButton = (Button) dialog
				.findViewById(R.id.createCategory);

		newCategoryButton.setOnClickListener(new CreateCategoryClickListener(this, newCategoryText, dialog));
		return dialog;
	}

	// set text of a button based on time value
	public void setTimeText(Button button, TimeValue time) {

		// Starts from the current moment and overwrites only hour and minute;
		// DateFormat.getTimeFormat follows the device's 12- or 24-hour setting, so hour 14 and
		// minute 5 show as "14:05" or "2:05 PM".
		Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE,time.minute);
        c.set(Calendar.HOUR_OF_DAY,time.hour);
        
        java.text.DateFormat format = DateFormat.getTimeFormat(this);
		button.setText(format.format(c.getTime()));
	}
	
	// set text of a button based on date value
	public void setDateText(Button button, DateValue date) {

		// date.month goes straight into Calendar.MONTH, which counts January as 0, so month 0, day
		// 15 shows as a medium date in January.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, date.year);
		c.set(Calendar.MONTH, date.month);
		c.set(Calendar.DAY_OF_MONTH, date.day);

		java.text.DateFormat format = DateFormat.getMediumDateFormat(this);
		button.setText(format.format(c.getTime()));
	}

	// set category
	public void setCategory(String cat) {
		// store.getIconResource(cat) supplies the left drawable, and cat itself becomes the
		// button's text.
		category = cat;
		categoryButton.setCompoundDrawablesWithIntrinsicBounds(getResources()
				.getDrawable(store.getIconResource(cat)), null, null, null);
		categoryButton.setText(cat);
	}
	
	/**
	 * Used by both onCreate paths, with either restored Bundle values or Prefs defaults.
	 */
	public void fillFields(String category, String location, String event, String tags) {
		
		setCategory(category);
		locationText.setText(location);
		eventText.setText(event);
		tagsText.setText(tags);
		
	}

	// help dialog
	protected void showHelpDialog() {
		new HelpDialogBuilder(this).create(getResources())
				.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		ActionBar ab = getSupportActionBar();

        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayUseLogoEnabled(false);
        
        ab.setIcon(R.drawable.ic_stopwatch);
		
		// Keeps the soft keyboard closed when the form opens, until a text box is tapped.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		setContentView(R.layout.manual);
		
		// date and time
		startTime = new TimeValue();
		startTime
				.setOnChangeListener(new StartTimeSetListener(this));
		
		finishTime = new TimeValue();
		finishTime
				.setOnChangeListener(new FinishTimeSetListener(this));

		startDate = new DateValue();
		startDate
				.setOnChangeListener(new StartDateSetListener(this));

		finishDate = new DateValue();
		finishDate
				.setOnChangeListener(new FinishDateSetListener(this));

		// Must be set before fillFields, because setCategory looks up the icon through store.
		store = ActivityIcons.getInstance(this);
		
		// text boxes
		locationText = (EditText) findViewById(R.id.locationtext);		
		eventText = (EditText) findViewById(R.id.eventtext);
		tagsText = (EditText) findViewById(R.id.tagstext);
		
		distanceText = (EditText) findViewById(R.id.distanceText);
		caloriesText = (EditText) findViewById(R.id.caloriesText);
		maxSpeedText = (EditText) findViewById(R.id.maxSpeedText);
		aveHeartRateText = (EditText) findViewById(R.id.aveHeartRateText);
		maxHeartRateText = (EditText) findViewById(R.id.maxHeartRateText);
		
		// buttons
		categoryButton = (Button) findViewById(R.id.chooseCategory);
		categoryButton.setOnClickListener(new CategoryClickListener(this));
		

		startTimeButton = (Button) findViewById(R.id.chooseStartTime);
		startTimeButton.setOnClickListener(new StartTimeClickListener(this));

		startDateButton = (Button) findViewById(R.id.chooseStartDate);
		startDateButton.setOnClickListener(new StartDateClickListener(this));

		finishTimeButton = (Button) findViewById(R.id.chooseFinishTime);
		finishTimeButton.setOnClickListener(new FinishTimeClickListener(this));

		finishDateButton = (Button) findViewById(R.id.chooseFinishDate);
		finishDateButton.setOnClickListener(new FinishDateClickListener(this));
		
		Button saveButton = (Button) findViewById(R.id.save);
		final Resources resources = getResources();
		saveButton.setOnClickListener(new SaveClickListener(
				this, resources));

		// restore values
		if (savedInstanceState != null) {
			category = savedInstanceState.getString("category");
			String location = savedInstanceState.getString("location");
			String event =  savedInstanceState.getString("event");
			String tags = savedInstanceState.getString("tags");
			
			locationText.setText(location);
			eventText.setText(event);
			tagsText.setText(tags);
			
			String distance = savedInstanceState.getString("distance");
			String calories = savedInstanceState.getString("calories");
			String aveHeartRate = savedInstanceState.getString("aveHeartRate");
			String maxHeartRate = savedInstanceState.getString("maxHeartRate");
			
			distanceText.setText(distance);
			caloriesText.setText(calories);
			aveHeartRateText.setText(aveHeartRate);
			maxHeartRateText.setText(maxHeartRate);
			
			// Bundle.getInt returns 0 for a missing key, so an absent value becomes 0 rather than
			// failing.
			int startYear = savedInstanceState.getInt("startYear");
			int startMonth = savedInstanceState.getInt("startMonth");
			int startDay = savedInstanceState.getInt("startDay");

			int startHour = savedInstanceState.getInt("startHour");
			int startMinute = savedInstanceState.getInt("startMinute");
			
			startDate.year = startYear;
			startDate.month = startMonth;
			startDate.day = startDay;
			
			startTime.hour = startHour;
			startTime.minute = startMinute;

			int finishYear = savedInstanceState.getInt("finishYear");
			int finishMonth = savedInstanceState.getInt("finishMonth");
			int finishDay = savedInstanceState.getInt("finishDay");

			int finishHour = savedInstanceState.getInt("finishHour");
			int finishMinute = savedInstanceState.getInt("finishMinute");
			
			finishDate.year = finishYear;
			finishDate.month = finishMonth;
			finishDate.day = finishDay;
			
			finishTime.hour = finishHour;
			finishTime.minute = finishMinute;

			// fillFields applies the restored category through setCategory so the icon and text
			// match it; the text boxes get the same values a second time.
			fillFields(category, location, event, tags);
		} else {
			// On a fresh open, the descriptive fields come from Prefs, while the date and time
			// objects keep whatever a new TimeValue and DateValue hold.
			fillFields(Prefs.getCategory(this), Prefs.getLocation(this), Prefs.getEvent(this), Prefs.getTags(this)); 
		}
		
		// Runs on both paths, so the four buttons show whatever the value objects hold now.
		setTimeText(startTimeButton,startTime);
		setDateText(startDateButton,startDate);
		setTimeText(finishTimeButton,finishTime);
		setDateText(finishDateButton,finishDate);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	// This is called when the Home (Up) button is pressed
	        // in the Action Bar.
	        Intent parentActivityIntent = new Intent(this, StartUpActivity.class);
	        // CLEAR_TOP returns to an existing StartUpActivity instead of stacking a new one, and
	        // finish() takes this form off the back stack.
	        parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
	                Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(parentActivityIntent);
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	  // Key names must stay in step with the getString and getInt calls in onCreate, or restored
	  // fields come back null or 0.
	  super.onSaveInstanceState(savedInstanceState);
	  
	  // text
	  savedInstanceState.putString("category",category);
	  savedInstanceState.putString("location", locationText.getText().toString());
	  savedInstanceState.putString("event", eventText.getText().toString());
	  savedInstanceState.putString("tags", tagsText.getText().toString());
	  
	  savedInstanceState.putString("distance", distanceText.getText().toString());
	  savedInstanceState.putString("calories", caloriesText.getText().toString());
	  savedInstanceState.putString("aveHeartRate", aveHeartRateText.getText().toString());
	  savedInstanceState.putString("maxHeartRate", maxHeartRateText.getText().toString());
	  
	  // date and time start
	  savedInstanceState.putInt("startYear", startDate.year);
	  savedInstanceState.putInt("startMonth", startDate.month);
	  savedInstanceState.putInt("startDay", startDate.day);
	  savedInstanceState.putInt("startHour", startTime.hour);
	  savedInstanceState.putInt("startMinute", startTime.minute);
	  
	  // date and time finish
	  savedInstanceState.putInt("finishYear", finishDate.year);
	  savedInstanceState.putInt("finishMonth", finishDate.month);
	  savedInstanceState.putInt("finishDay", finishDate.day);
	  savedInstanceState.putInt("finishHour", finishTime.hour);
	  savedInstanceState.putInt("finishMinute", finishTime.minute);
	}
}
