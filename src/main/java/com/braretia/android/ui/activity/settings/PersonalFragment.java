/*
 * Builds, entirely in code, a page of personal settings kept in the shared preferences file
 * "prefs": sex, weight, age, heart-rate zone options and the first day of the week. Each keyed
 * preference reads and writes its own key in that file. The heart-rate category holds a link to a
 * help activity, a Karvonen checkbox, and maximum and resting heart-rate pickers. The pickers'
 * enabled state is set once from the stored Karvonen flag when the page is built. After that, a
 * KarvonenChangeListener that holds both pickers is attached to the checkbox.
 */
package com.braretia.android.ui.activity.settings;

import android.content.Intent;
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

import com.number.picker.preference.HeartRateAlarmPreference;
import com.braretia.android.Prefs;
import com.braretia.android.hr.activity.HeartRateHelpActivity;
import com.braretia.android.ui.WeightRangePicker;

public class PersonalFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("PersonalFragment", "onCreate");

        PreferenceManager pm=getPreferenceManager();
        // The file name must be set before any preference is created or added, so every key below
        // lands in "prefs" and not in the manager's default file.
        pm.setSharedPreferencesName("prefs");
        PreferenceScreen screen=pm.createPreferenceScreen(getActivity());
        setPreferenceScreen(screen);

        Resources res=getResources();
        String[] sexChoices={res.getString(R.string.male),res.getString(R.string.female)};
        // These values line up by index with sexChoices: picking the second label stores "F". The
        // default "M" applies only while the key has no stored value.
        String[] sexValues={"M","F"};

        ListPreference sex=new ListPreference(getActivity());
        sex.setEntries(sexChoices);
        sex.setEntryValues(sexValues);
        sex.setDialogTitle(R.string.sex);
        sex.setKey("userSex");
        sex.setTitle(R.string.sex);
        sex.setSummary(R.string.sex_desc);
        sex.setDefaultValue("M");
        screen.addPreference(sex);

        // Unlike the sex list, no default value is set for the weight and age pickers, so what
        // they show for an unset key depends on those picker classes.
        WeightRangePicker weight=new WeightRangePicker(getActivity(),40,200,8,res.getString(R.string.weight));
        weight.setDialogTitle(R.string.weight);
        weight.setKey("userWeight2");
        weight.setTitle(R.string.weight);
        weight.setSummary(R.string.weight_desc);
        screen.addPreference(weight);

        HeartRateAlarmPreference age=new HeartRateAlarmPreference(getActivity(),15,99,2,res.getString(R.string.age));
        age.setDialogTitle(R.string.age);
        age.setKey("userAge2");
        age.setTitle(R.string.age);
        age.setSummary(R.string.age_desc);
        screen.addPreference(age);

        PreferenceCategory heartRateCategory=new PreferenceCategory(getActivity());
        heartRateCategory.setTitle(R.string.settings_heart_rate_zones);
        screen.addPreference(heartRateCategory);

        // This nested screen has an intent and no key, so it stores nothing and acts only as a
        // link: tapping it starts HeartRateHelpActivity.
        PreferenceScreen helpScreen=getPreferenceManager().createPreferenceScreen(getActivity());
        Intent intent=new Intent(getActivity(),HeartRateHelpActivity.class);
        helpScreen.setIntent(intent);

        helpScreen.setTitle(R.string.help_title_heart_rate_zones);
        heartRateCategory.addPreference(helpScreen);

        // find out if using Karvonen
        CheckBoxPreference useKarvonen=new CheckBoxPreference(getActivity());
        // No default is set, so the box shows unchecked until a value has been stored under
        // "useKarvonen".
        useKarvonen.setKey("useKarvonen");
        useKarvonen.setTitle(R.string.settings_use_karvonen);
        useKarvonen.setSummary(R.string.settings_use_karvonen_desc);
        heartRateCategory.addPreference(useKarvonen);

        // maximum heart rate if Karvonen
        HeartRateAlarmPreference maxHeartRate=new HeartRateAlarmPreference(getActivity(),130,220,3,"BPM");
        maxHeartRate.setKey("maxHeartRate");
        maxHeartRate.setTitle(R.string.settings_max_heart_rate);
        maxHeartRate.setSummary(R.string.settings_only_if_you_know_it);
        heartRateCategory.addPreference(maxHeartRate);

        // resting heart rate if Karvonen
        HeartRateAlarmPreference restHeartRate=new HeartRateAlarmPreference(getActivity(),30,100,3,"BPM");
        restHeartRate.setKey("restHeartRate");
        restHeartRate.setTitle(R.string.settings_rest_heart_rate);
        restHeartRate.setSummary(R.string.settings_only_if_you_know_it);
        heartRateCategory.addPreference(restHeartRate);

        // This reads the stored flag only once, while the page is built. Without it both pickers
        // would keep their default enabled state until the checkbox is next changed.
        if (Prefs.getUseKarvonen(getActivity())) {
            maxHeartRate.setEnabled(true);
            restHeartRate.setEnabled(true);
        } else {
            maxHeartRate.setEnabled(false);
            restHeartRate.setEnabled(false);
        }
        // The listener is handed this fragment and both pickers. The enabled state set just above
        // covers only the value read at build time.
        useKarvonen.setOnPreferenceChangeListener(new KarvonenChangeListener(this,maxHeartRate,restHeartRate));

        PreferenceCategory weekStartCategory=new PreferenceCategory(getActivity());
        weekStartCategory.setTitle(R.string.week_start_day);
        screen.addPreference(weekStartCategory);

        final int[] res_ids={R.string.start_sunday,R.string.start_monday};
        Prefs.getFirstDayOfWeekIndex(getActivity());

        String[] startDayChoices=new String[res_ids.length];
        // Labels are resolved in the order of res_ids, so index 0 (start_sunday) pairs with the
        // value "sunday" on the next line and index 1 with "monday".
        for (int i=0;i<res_ids.length;i++) startDayChoices[i]=res.getString(res_ids[i]);

        String[] startDayValues={"sunday","monday"};

        ListPreference startDayOfWeek=new ListPreference(getActivity());
        startDayOfWeek.setEntries(startDayChoices);
        startDayOfWeek.setEntryValues(startDayValues);
        startDayOfWeek.setDialogTitle(R.string.week_start_day);
        // No default is set; a choice stores "sunday" or "monday" under "weekStartDay".
        startDayOfWeek.setKey("weekStartDay");
        startDayOfWeek.setTitle(R.string.week_start_day);
        weekStartCategory.addPreference(startDayOfWeek);
    }
}
