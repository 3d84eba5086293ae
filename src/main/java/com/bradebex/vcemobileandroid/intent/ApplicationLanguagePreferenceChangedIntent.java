/*
 * Intent carrying only a fixed action, made from this class's package name plus a suffix, so
 * senders and receivers share one string.
 */
package com.bradebex.vcemobileandroid.intent;

import android.content.Intent;

public class ApplicationLanguagePreferenceChangedIntent extends Intent {

	public static final String ACTION = ApplicationLanguagePreferenceChangedIntent.class.getPackage().getName() + ".APPLICATION_LANGUAGE_PREFERENCE_CHANGED";

	public ApplicationLanguagePreferenceChangedIntent() {
		super(ACTION);
	}

	private ApplicationLanguagePreferenceChangedIntent(Intent intent) {
		super(intent);
	}

	/**
	 * Copies through the private constructor so the copy keeps this subtype instead of becoming a
	 * plain Intent.
	 */
	@Override
	public final ApplicationLanguagePreferenceChangedIntent clone() {
		return new ApplicationLanguagePreferenceChangedIntent(this);
	}
}
