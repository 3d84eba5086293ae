/*
 * A singleton that reads and writes typed values in the default shared preferences. Each value is
 * keyed by its PreferenceOption's name and falls back to that option's default.
 */
package com.bradebex.vcemobileandroid.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the application's default shared preferences, which the preference screens write.
 */
public final class Preferences {

    private static final Preferences instance = new Preferences();

    public static Preferences getInstance() {
        return instance;
    }

    public boolean getBoolPreference(Context context, PreferenceOption option) {
        // Options built with the int constructor, such as FontSize, default to false here.
        return getSharedPreferences(context).getBoolean(option.getKey(), option.getDefaultBoolValue());
    }

    public void setBoolPreference(Context context, PreferenceOption option, boolean value) {
        // commit writes synchronously on the calling thread and returns only after the value is
        // stored.
        getSharedPreferences(context).edit().putBoolean(option.getKey(), value).commit();
    }

    public int getIntPreference(Context context, PreferenceOption option) {
        // Only options built with an integer resource can be passed here: boolean options carry
        // resource id 0, and getInteger cannot resolve that.
        int defaultValue = context.getResources().getInteger(option.getDefaultIntValueResId());
        return getSharedPreferences(context).getInt(option.getKey(), defaultValue);
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private Preferences() {
    }
}
