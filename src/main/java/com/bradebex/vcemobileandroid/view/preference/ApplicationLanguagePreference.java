/*
 * Lets the user pick the application language from a list, shows the chosen language's display
 * name as its summary, and reacts to a real change. On a change it shows an informational dialog
 * and broadcasts ApplicationLanguagePreferenceChangedIntent. It registers itself as its own change
 * listener from both constructors.
 */
package com.bradebex.vcemobileandroid.view.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.intent.ApplicationLanguagePreferenceChangedIntent;

public class ApplicationLanguagePreference extends ListPreference implements Preference.OnPreferenceChangeListener {

    /**
     * Makes initialize idempotent, so the listener is registered at most once per instance.
     */
    private boolean alreadyInitialized;

    public ApplicationLanguagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ApplicationLanguagePreference(Context context) {
        super(context);
        initialize();
    }

    /**
     * Maps the persisted value to a display name by position, since entryValues and entryNames are
     * parallel arrays. For example, a stored value equal to entryValues[2] is shown as
     * entryNames[2]. With nothing stored, the default value resource is looked up instead. If no
     * entry matches, null is returned and no summary is shown.
     */
    @Override
    public CharSequence getSummary() {
        final String defaultValue = getContext().getString(R.string.preferenceDefaultValue_applicationLanguage);
        final String currentValue = getPersistedString(defaultValue);
        final String[] entryValues = getContext().getResources().getStringArray(R.array.preference_applicationLanguage_entryValues);
        int entryValueIndex = -1;
        for (int i = 0; i < entryValues.length; i++) {
            if (entryValues[i].equals(currentValue)) {
                entryValueIndex = i;
                break;
            }
        }
        String summary = null;
        if (entryValueIndex >= 0) {
            String[] entryNames = getContext().getResources().getStringArray(R.array.preference_applicationLanguage_entryNames);
            summary = entryNames[entryValueIndex];
        }
        return summary;
    }

    /**
     * The persisted string is still the old value here, because the change listener runs before
     * the new value is saved. Returning true lets every change be stored; the dialog only informs
     * the user, and its OK button just dismisses it.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String defaultValue = getContext().getString(R.string.preferenceDefaultValue_applicationLanguage);
        final String currentValue = getPersistedString(defaultValue);
        // A newValue equal to the stored one does nothing. Because equals is called on the String,
        // a non-String newValue always counts as a change.
        if (!currentValue.equals(newValue)) {
            new AlertDialog.Builder(getContext())
                    .setCancelable(true)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle(R.string.confirmationTitle_applicationLanguagePreferenceChanged)
                    .setMessage(R.string.confirmationText_applicationLanguagePreferenceChanged)
                    .setPositiveButton(R.string.msgBoxButton_ok, null)
                    .create()
                    .show();
            final Intent intent = new ApplicationLanguagePreferenceChangedIntent();
            getContext().sendBroadcast(intent);
        }
        return true;
    }

    private void initialize() {
        if (!alreadyInitialized) {
            alreadyInitialized = true;
            setOnPreferenceChangeListener(this);
        }
    }
}
