package com.bradebex.vcemobileandroid.app;

import android.app.Application;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.DatabaseHelperInstanceHolder;
import com.bradebex.vcemobileandroid.reader.question.Question;

import java.util.Locale;

public class VceMobileApplication extends Application {

    /** Question handed between a question page and the drag-and-drop screen that answers it. */
    public static Question dragAndDropQuestion;

    private final DatabaseHelperInstanceHolder databaseHelperInstanceHolder = new DatabaseHelperInstanceHolder();

    /** Uses the language chosen in the preferences (ApplicationLanguagePreference) unless it is the system default. */
    @Override
    public void onCreate() {
        super.onCreate();
        String defaultLanguage = getString(R.string.preferenceDefaultValue_applicationLanguage);
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("ApplicationLanguage", defaultLanguage);
        if (!language.equals(defaultLanguage)) {
            Configuration configuration = getResources().getConfiguration();
            configuration.locale = new Locale(language);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    public DatabaseHelperInstanceHolder getDatabaseHelperInstanceHolder() {
        return databaseHelperInstanceHolder;
    }
}
