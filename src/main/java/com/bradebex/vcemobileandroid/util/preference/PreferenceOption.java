package com.bradebex.vcemobileandroid.util.preference;

import com.bradebex.vceexamsimulator.R;

/**
 * Options of the preference screens; each name is the {@code android:key} of its preference in the XML.
 */
public enum PreferenceOption {
    ShuffleQuestions(false),
    ShuffleAnswers(false),
    NavigationButtonsVisible(true),
    NavigationBetweenQuestionsByVolumeButtons(false),
    VolumeButtonFirstTimePressed(true),
    DisplayPopupNotificationsDuringExam(true),
    /** Font size of the exam content in percents. */
    FontSize(R.integer.preference_fontSizeDefaultValue);

    private final boolean defaultBoolValue;
    private final int defaultIntValueResId;

    PreferenceOption(boolean defaultBoolValue) {
        this.defaultBoolValue = defaultBoolValue;
        this.defaultIntValueResId = 0;
    }

    PreferenceOption(int defaultIntValueResId) {
        this.defaultBoolValue = false;
        this.defaultIntValueResId = defaultIntValueResId;
    }

    public String getKey() {
        return name();
    }

    public boolean getDefaultBoolValue() {
        return defaultBoolValue;
    }

    public int getDefaultIntValueResId() {
        return defaultIntValueResId;
    }
}
