/*
 * Accepts only fragment class names in the app's fragment package, such as
 * AppearancePreferencesFragment, and rejects all others.
 */
package com.bradebex.vcemobileandroid.app;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public abstract class BasePreferenceActivity extends SherlockPreferenceActivity {

    @Override
    protected boolean isValidFragment(String fragmentName) {
        return fragmentName.startsWith("com.bradebex.vcemobileandroid.fragment.");
    }
}
