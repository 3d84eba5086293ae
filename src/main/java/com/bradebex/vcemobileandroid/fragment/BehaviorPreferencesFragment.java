/*
 * Shows the behavior settings screen by loading its preference entries from the
 * behavior_preferences XML resource.
 */
package com.bradebex.vcemobileandroid.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.bradebex.vceexamsimulator.R;

public class BehaviorPreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.behavior_preferences);
    }
}
