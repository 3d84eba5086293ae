/*
 * Shows the app's preference screens. Below Honeycomb, onCreate adds the behavior and appearance
 * preferences straight into one list. From Honeycomb on, the platform calls onBuildHeaders, which
 * loads headers instead. afterViews sets the action bar title and up arrow, and the home item
 * closes the screen.
 */
package com.bradebex.vcemobileandroid.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BasePreferenceActivity;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.OptionsItem;

import java.util.List;

@EActivity
public class PreferencesActivity extends BasePreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Older levels have no preference headers, so both XML sets are added to the single list
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            addPreferencesFromResource(R.xml.behavior_preferences_with_title);
            addPreferencesFromResource(R.xml.appearance_preferences_with_title);
        }
    }

    @AfterViews
    void afterViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.mainMenu_preferences);
    }

    @OptionsItem(android.R.id.home)
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void homeItemClicked() {
        finish();
    }

    /**
     * PreferenceActivity calls this only on Honeycomb and later, which matches the TargetApi
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.preferences_headers, target);
    }
}
