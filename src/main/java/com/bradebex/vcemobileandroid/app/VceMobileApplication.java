package com.bradebex.vcemobileandroid.app;

import android.app.Application;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.DatabaseHelperInstanceHolder;
import com.bradebex.vcemobileandroid.reader.question.Question;

import java.util.Locale;

/**
 * Application that applies the chosen language and holds the one database helper holder of the
 * app.
 */
public class VceMobileApplication extends Application {

    /** Question handed between a question page and the drag-and-drop screen that answers it. */
    public static Question dragAndDropQuestion;

    private final DatabaseHelperInstanceHolder databaseHelperInstanceHolder = new DatabaseHelperInstanceHolder();
    /** The language chosen in the preferences, null for the system default. */
    private Locale locale;

    /** Uses the language chosen in the preferences (ApplicationLanguagePreference) unless it is the system default. */
    @Override
    public void onCreate() {
        super.onCreate();
        // The default value of the preference stands for the system language; any other value is
        // used as a language code.
        String defaultLanguage = getString(R.string.preferenceDefaultValue_applicationLanguage);
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("ApplicationLanguage", defaultLanguage);
        if (!language.equals(defaultLanguage)) {
            Configuration configuration = getResources().getConfiguration();
            // Kept so onConfigurationChanged can apply it again; it stays null when the system
            // language is used.
            configuration.locale = locale = new Locale(language);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /** A new configuration (the screen turned) comes with the system's language: the chosen one is set again. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (locale != null) {
            // A copy is changed, not the configuration handed in.
            Configuration configuration = new Configuration(newConfig);
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    public DatabaseHelperInstanceHolder getDatabaseHelperInstanceHolder() {
        return databaseHelperInstanceHolder;
    }
}
