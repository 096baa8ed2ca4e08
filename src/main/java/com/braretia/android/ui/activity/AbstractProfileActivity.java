/*
 * Base activity for a track profile form. onCreate inflates the layout and binds the seven views,
 * setupProfile fills them, and the save button passes the fields' current contents to the
 * subclass's saveProfile. Subclasses supply the save action and the button label, and setupProfile
 * must only be called after onCreate, since the view fields are null before then.
 */
package com.braretia.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import co.fitcloud.R;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Track profile form: name, notes, category, location and sharing flags, with one button that
 * hands the values to saveProfile.
 */
public abstract class AbstractProfileActivity extends SherlockActivity {

    protected EditText nameText;
    protected EditText notesText;
    protected EditText categoryText;
    protected EditText locationText;
    protected CheckBox facebookBox;
    protected CheckBox twitterBox;
    protected Button saveButton;

    /**
     * Receives the texts as typed, untrimmed and possibly empty, plus the two share flags.
     */
    public abstract void saveProfile(String name, String notes, String category, String location, boolean shareFacebook, boolean shareTwitter);

    protected abstract String getButtonText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold all seven ids, because the findViewById results are cast without
        // checks.
        setContentView(R.layout.recscreens_profile);
        nameText = (EditText) findViewById(R.id.recscreensProfileName);
        notesText = (EditText) findViewById(R.id.recscreensProfileNotes);
        categoryText = (EditText) findViewById(R.id.recscreensProfileCategory);
        locationText = (EditText) findViewById(R.id.recscreensProfileLocation);
        facebookBox = (CheckBox) findViewById(R.id.recscreensProfileFacebook);
        twitterBox = (CheckBox) findViewById(R.id.recscreensProfileTwitter);
        saveButton = (Button) findViewById(R.id.recscreensProfileSave);
        // Values are read when the button is tapped, so edits made after setupProfile are
        // included.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile(nameText.getText().toString(), notesText.getText().toString(), categoryText.getText().toString(),
                        locationText.getText().toString(), facebookBox.isChecked(), twitterBox.isChecked());
            }
        });
    }

    /** Fills the form; hideName hides the name row (a track not yet started has no name). */
    public void setupProfile(String name, String notes, String category, String location, boolean hideName, boolean facebook, boolean twitter) {
        nameText.setText(name);
        // GONE also frees the row's space, unlike INVISIBLE.
        nameText.setVisibility(hideName ? View.GONE : View.VISIBLE);
        notesText.setText(notes);
        categoryText.setText(category);
        locationText.setText(location);
        facebookBox.setChecked(facebook);
        twitterBox.setChecked(twitter);
        // The label is fetched from the subclass on every fill rather than once in onCreate.
        saveButton.setText(getButtonText());
    }
}
