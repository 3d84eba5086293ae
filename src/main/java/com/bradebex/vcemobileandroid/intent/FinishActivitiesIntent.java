/*
 * Asks activities to finish and carries a list of activity classes that should stay open. Builder
 * collects the excluded classes and stores their names as a string array extra. A receiving
 * activity then passes the intent to shouldFinish, which reads that array back and decides whether
 * the activity is spared.
 */
package com.bradebex.vcemobileandroid.intent;

import android.content.Intent;

import com.bradebex.vcemobileandroid.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FinishActivitiesIntent extends Intent {

	public static final String ACTION = FinishActivitiesIntent.class.getPackage() + ".FINISH_ACTIVITIES";

	private static final String EXTRA_EXCLUDED_ACTIVITY_CLASS_NAMES = "excluded_activity_class_names";

	/**
	 * Matches the exact runtime class name, so a subclass of an excluded activity is still
	 * finished. An intent built with no exclusions holds an empty array, so every activity gets
	 * true.
	 */
	public static boolean shouldFinish(Intent intent, BaseActivity activity) {
		String[] excludedClassesNames = intent.getStringArrayExtra(EXTRA_EXCLUDED_ACTIVITY_CLASS_NAMES);
		for (String excludedClassName : excludedClassesNames) {
			if (excludedClassName.equals(activity.getClass().getName())) {
				return false;
			}
		}

		return true;
	}

	public FinishActivitiesIntent() {
		super(ACTION);
	}

	private FinishActivitiesIntent(Intent intent) {
		super(intent);
	}

	@Override
	public FinishActivitiesIntent clone() {
		return new FinishActivitiesIntent(this);
	}

	public static class Builder {
		private final List<Class<? extends BaseActivity>> excludedActivityClasses = new ArrayList<Class<? extends BaseActivity>>();

		public Builder excludeActivityClass(Class<? extends BaseActivity> excludedActivityClass) {
			excludedActivityClasses.add(excludedActivityClass);
			return this;
		}

		/**
		 * Names are copied in insertion order. Adding the same class twice changes nothing,
		 * because shouldFinish returns at the first match.
		 */
		public Intent build() {
			String[] excludedActivityClassNames = new String[excludedActivityClasses.size()];
			for (int i = 0; i < excludedActivityClassNames.length; i++) {
				excludedActivityClassNames[i] = excludedActivityClasses.get(i).getName();
			}
			return new FinishActivitiesIntent().putExtra(EXTRA_EXCLUDED_ACTIVITY_CLASS_NAMES, excludedActivityClassNames);
		}
	}
}
