package com.bradebex.vcemobileandroid.intent;

import android.content.Intent;

public class ApplicationLanguagePreferenceChangedIntent extends Intent {

	public static final String ACTION = ApplicationLanguagePreferenceChangedIntent.class.getPackage().getName() + ".APPLICATION_LANGUAGE_PREFERENCE_CHANGED";

	public ApplicationLanguagePreferenceChangedIntent() {
		super(ACTION);
	}

	@Override
	public final ApplicationLanguagePreferenceChangedIntent clone() {
		return (ApplicationLanguagePreferenceChangedIntent) super.clone();
	}
}
