/*
 * Preference screen inflated from the appearance preferences XML; BasePreferenceActivity accepts
 * it because it lives in the fragment package.
 */
package com.bradebex.vcemobileandroid.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.bradebex.vceexamsimulator.R;

public class AppearancePreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.appearance_preferences);
    }
}
