package com.braretia.android.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.fitcloud.R;

import com.braretia.android.Prefs;
import com.braretia.common.units.DistanceConverter;

import java.util.Calendar;
import java.util.Date;

/**
 * Checks the entry and saves it as a track. Distance is typed in the category profile's unit and
 * the top speed in that unit per hour; both are stored in metres and m/s. Empty numbers count as 0.
 * A finish not after the start, or text that is no number, shows the help instead.
 */
class SaveClickListener implements View.OnClickListener {

	final ManualActivity activity;
	final Resources resources;

	SaveClickListener(ManualActivity activity, Resources resources) {
		this.activity = activity;
		this.resources = resources;
	}

	static Date toDate(DateValue date, TimeValue time) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(date.year, date.month, date.day, time.hour, time.minute);
		return c.getTime();
	}

	static double number(EditText text) {
		String s = text.getText().toString().trim();
		return s.length() == 0 ? 0 : Double.parseDouble(s);
	}

	@Override
	public void onClick(View v) {
		Date start = toDate(activity.startDate, activity.startTime);
		Date finish = toDate(activity.finishDate, activity.finishTime);
		if (!finish.after(start)) {
			activity.showHelpDialog();
			return;
		}
		int units = Prefs.getUnitsIndex(activity, Prefs.getCategoryProfile(activity, activity.category));
		double metersPerUnit = DistanceConverter.metersPerUnit(units);
		double distance;
		double maxSpeed;
		int calories;
		int aveHeartRate;
		int maxHeartRate;
		try {
			distance = number(activity.distanceText) * metersPerUnit;
			maxSpeed = number(activity.maxSpeedText) * metersPerUnit / 3600;
			calories = (int) number(activity.caloriesText);
			aveHeartRate = (int) number(activity.aveHeartRateText);
			maxHeartRate = (int) number(activity.maxHeartRateText);
		} catch (NumberFormatException e) {
			activity.showHelpDialog();
			return;
		}
		double seconds = (finish.getTime() - start.getTime()) / 1000.0;
		activity.saveActivity(0, activity.category, activity.locationText.getText().toString(), activity.eventText.getText().toString(),
				activity.tagsText.getText().toString(), distance, maxSpeed, distance / seconds,
				calories, aveHeartRate, maxHeartRate, start, finish, 0);
		// track lists reload on this
		activity.sendBroadcast(new Intent("TrackChange"));
		Toast.makeText(activity, resources.getString(R.string.home_manual_saved), Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
